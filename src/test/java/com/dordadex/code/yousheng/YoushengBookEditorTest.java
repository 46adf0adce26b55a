/*
 * Robolectric check of the book editor. A new book gets a cover file, then its title is changed in
 * the info dialog and its author afterwards in a separate dialog. The screen, the project JSON and
 * the cover file must all follow the new title.
 */
package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.frame.AppHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** the book editor changes a book's title and author and writes them to the book's project file, which (with its cover) follows the new title. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoushengBookEditorTest {

    @Test
    public void editsTitleAndAuthor() throws Exception {
        AppHarness device = device();
        YoushengAudioBookRecorderActivity editor = openNewBook(device, "夜航船");
        // The cover gets distinct content so the last assertion can prove this file was moved
        // rather than a fresh cover made.
        write(new File(musicDir("AudioBooks"), "夜航船_cover.jpg"), "own cover");

        // The info dialog's view is expected to hold the title field first and the author field
        // second.
        editor.findViewById(R.id.bookTitleTextView2).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(info).getView();
        ((EditText) fields.getChildAt(0)).setText("西湖梦寻");
        ((EditText) fields.getChildAt(1)).setText("陶庵");
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(300);

        // The author set here replaces 陶庵 from the info dialog, so the checks below expect 张岱.
        editor.findViewById(R.id.authorTextView).performClick();
        AlertDialog authorDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(authorDialog).getView()).setText("张岱");
        authorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(300);

        assertEquals("西湖梦寻", ((TextView) editor.findViewById(R.id.bookTitleTextView)).getText().toString());
        // On screen the author label carries the 作者: prefix, while the JSON stores the bare name.
        assertEquals("作者: 张岱", ((TextView) editor.findViewById(R.id.authorTextView)).getText().toString());
        JSONObject book = new JSONObject(read(newestBookJson("西湖梦寻")));
        assertEquals("西湖梦寻", book.getString("bookTitle"));
        assertEquals("张岱", book.getString("author"));
        assertNull(newestBookJson("夜航船")); // the old title is not left on the shelf as a second book
        assertEquals("own cover", read(new File(musicDir("AudioBooks"), "西湖梦寻_cover.jpg")));
    }
}
