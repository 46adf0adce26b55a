package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J3: books are created on the shelf (once with an empty name) and a book opens in the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoushengBookShelfTest {

    @Test
    public void createsBooksAndOpensOne() throws Exception {
        device();
        YoushengBookLibraryActivity shelf = startByAction("com.yl.frame.yousheng.bookrecord");
        createBook(shelf, "");
        assertEquals(0, ((ListView) shelf.findViewById(R.id.listView)).getAdapter().getCount());
        createBook(shelf, "夜航船");

        File json = newestBookJson("夜航船");
        assertNotNull(json);
        JSONObject book = new JSONObject(read(json));
        assertEquals("夜航船", book.getString("bookTitle"));
        assertEquals(0, book.getJSONArray("chapters").length());
        assertTrue(new File(musicDir("AudioBooks"), "夜航船_cover.jpg").length() > 0);

        ListView listView = shelf.findViewById(R.id.listView);
        ListAdapter rows = listView.getAdapter();
        int row = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (json.equals(rows.getItem(i))) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        android.view.View view = rows.getView(row, null, listView);
        assertEquals("夜航船", ((TextView) view.findViewById(R.id.book_name)).getText().toString());

        view.findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(YoushengAudioBookRecorderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(json.getAbsolutePath(), open.getStringExtra("audioBookFilePath"));
        YoushengAudioBookRecorderActivity editor = start(YoushengAudioBookRecorderActivity.class, open).get();
        assertEquals("夜航船", ((TextView) editor.findViewById(R.id.bookTitleTextView)).getText().toString());
    }
}
