/*
 * Robolectric checks of the bookshelf: creating books from it, opening one in the editor, renaming
 * one from its row menu, and a title that contains a slash. Each case is checked through the list
 * rows, the editor's title and the book's JSON file.
 */
package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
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

/** books are created on the shelf (once with an empty name), a book opens in the editor, and a renamed book shows its new title. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoushengBookShelfTest {

    @Test
    public void createsBooksAndOpensOne() throws Exception {
        AppHarness device = device();
        YoushengBookLibraryActivity shelf = (YoushengBookLibraryActivity) device.start("com.yl.frame.yousheng.bookrecord");
        // An empty name must not add a book, so the list stays at zero rows.
        createBook(device, "");
        assertEquals(0, ((ListView) shelf.findViewById(R.id.listView)).getAdapter().getCount());
        createBook(device, "夜航船");

        File json = newestBookJson("夜航船");
        assertNotNull(json);
        JSONObject book = new JSONObject(read(json));
        assertEquals("夜航船", book.getString("bookTitle"));
        // A new book starts with an empty chapters array and a non-empty cover file.
        assertEquals(0, book.getJSONArray("chapters").length());
        assertTrue(new File(musicDir("AudioBooks"), "夜航船_cover.jpg").length() > 0);

        ListView listView = shelf.findViewById(R.id.listView);
        ListAdapter rows = listView.getAdapter();
        // Adapter items are compared with the JSON File, so the row is found by its file, not by
        // its position.
        int row = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (json.equals(rows.getItem(i))) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        android.view.View view = rows.getView(row, null, listView);
        assertEquals("夜航船", ((TextView) view.findViewById(R.id.book_name)).getText().toString());

        // Clicking the row body starts the editor, and follow makes it device.current; its intent
        // must carry the JSON's absolute path.
        view.findViewById(R.id.ll_content).performClick();
        device.follow();
        YoushengAudioBookRecorderActivity editor = (YoushengAudioBookRecorderActivity) device.current;
        assertEquals(json.getAbsolutePath(), editor.getIntent().getStringExtra("audioBookFilePath"));
        assertEquals("夜航船", ((TextView) editor.findViewById(R.id.bookTitleTextView)).getText().toString());
    }

    @Test
    public void renameShowsTheNewTitle() throws Exception {
        AppHarness device = device();
        YoushengBookLibraryActivity shelf = (YoushengBookLibraryActivity) device.start("com.yl.frame.yousheng.bookrecord");
        createBook(device, "夜航船");
        ListView listView = shelf.findViewById(R.id.listView);
        // Row 0 is the only book, and its more-button opens the item menu.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.moreButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 重命名
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's view is the EditText itself; the replace below relies on its current
        // selection covering the old name.
        EditText name = (EditText) shadowOf(rename).getView();
        name.getText().replace(name.getSelectionStart(), name.getSelectionEnd(), "西湖梦寻"); // typed over the selected name
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(300);

        // A fresh row view is built so it reflects the adapter after the rename.
        android.view.View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("西湖梦寻", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        assertEquals("西湖梦寻", new JSONObject(read(newestBookJson("西湖梦寻"))).getString("bookTitle"));

        // Opening the renamed book and saving an author checks that the editor writes back to the
        // renamed file.
        row.findViewById(R.id.ll_content).performClick();
        device.follow();
        YoushengAudioBookRecorderActivity editor = (YoushengAudioBookRecorderActivity) device.current;
        assertEquals("西湖梦寻", ((TextView) editor.findViewById(R.id.bookTitleTextView)).getText().toString());
        editor.findViewById(R.id.authorTextView).performClick();
        AlertDialog author = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(author).getView()).setText("张岱");
        author.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        savedThenBack(device);

        // Still one row: saving after a rename must not leave the book under two titles.
        assertEquals(1, listView.getAdapter().getCount());
        row = listView.getAdapter().getView(0, null, listView);
        assertEquals("西湖梦寻", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        // The row also shows the author saved in the editor.
        assertEquals("张岱", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
    }

    @Test
    public void titleWithSlashIsCreatedAndSavedAsOneBook() throws Exception {
        AppHarness device = device();
        YoushengBookLibraryActivity shelf = (YoushengBookLibraryActivity) device.start("com.yl.frame.yousheng.bookrecord");
        // The slash cannot go into a file name, so the JSON is looked up as 上_下.
        createBook(device, "上/下");
        File json = newestBookJson("上_下");
        assertNotNull(json);
        // The editor is launched straight from an intent carrying the same extra the shelf row
        // would pass.
        YoushengAudioBookRecorderActivity editor = (YoushengAudioBookRecorderActivity) device.launch(
                new android.content.Intent(shelf, YoushengAudioBookRecorderActivity.class).putExtra("audioBookFilePath", json.getAbsolutePath()));
        editor.findViewById(R.id.authorTextView).performClick();
        AlertDialog author = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(author).getView()).setText("张岱");
        author.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        savedThenBack(device);

        ListView listView = shelf.findViewById(R.id.listView);
        // One row, and the author stored in the 上_下 file, show that the save reached the same book
        // instead of adding a second one.
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("张岱", new JSONObject(read(newestBookJson("上_下"))).getString("author"));
    }
}
