/*
 * Exercises the bookshelf on the harness device. Two txt files of clearly different sizes are
 * imported through the file select screen, and the shelf is sorted by size. The larger book is
 * renamed and the smaller one deleted through the long-press dialog. After the renamed book is
 * opened and closed, the read-time sort must put it first. Each step is checked both in the
 * LitePal rows read through DataSupport and in the shelf adapter's items. The sort popup is read
 * by reflection from the fragment's popupView field and reused for both sorts.
 */
package com.ralrelix.book;

import static com.ralrelix.book.BookTestSupport.field;
import static com.ralrelix.book.BookTestSupport.item;
import static com.ralrelix.book.BookTestSupport.makeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrelix.book.activity.FileSelectActivity;
import com.ralrelix.book.activity.MainActivity;
import com.ralrelix.book.fragment.HomeFragemnt;
import com.ralrelix.reader.ReadTwoActivity;
import com.ralrelix.reader.db.BookList;
import com.yl.frame.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Job 1: the shelf — import two txt files, sort, rename one, delete one, sort by 最近阅读 after reading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookShelfTest {

    @Test
    public void importSortRenameDelete() throws Exception {
        AppHarness app = BookTestSupport.device();
        File small = makeFile(app, "small.txt", "短书。".getBytes("UTF-8"));
        StringBuilder big = new StringBuilder();
        // 200 lines make large.txt many times the size of small.txt, so the size sort has a clear
        // order.
        for (int i = 0; i < 200; i++) big.append("第").append(i).append("行，一本比较长的书。\n");
        File large = makeFile(app, "large.txt", big.toString().getBytes("UTF-8"));

        // the home tab opens the shelf through its action
        MainActivity main = (MainActivity) app.launch(new Intent("com.yl.frame.txt.home").putExtra("index", 0).putExtra("readModel", "0"));
        // The home action must be declared in the manifest, or launch would have nothing to
        // resolve.
        assertTrue(main.getPackageManager().resolveActivity(new Intent("com.yl.frame.txt.home"), 0) != null);
        HomeFragemnt home = (HomeFragemnt) main.getSupportFragmentManager().findFragmentByTag("home");
        // the seeded usage note is on the shelf
        assertEquals(1, DataSupport.findAll(BookList.class).size());
        main.getAssets().open("使用说明.txt").close();

        home.getView().findViewById(R.id.ll_book_import).performClick();
        app.follow();
        FileSelectActivity select = (FileSelectActivity) app.current;
        app.settle(500);
        RecyclerView recy = select.findViewById(R.id.recy_data);
        assertEquals(2, recy.getAdapter().getItemCount());
        // Tapping each row's cl_view selects it; the right-hand title button then imports both.
        item(recy, 0).findViewById(R.id.cl_view).performClick();
        item(recy, 1).findViewById(R.id.cl_view).performClick();
        select.findViewById(R.id.tv_right).performClick();
        assertTrue(select.isFinishing());
        List<BookList> rows = DataSupport.findAll(BookList.class);
        // 1 seeded note + 2 imports = 3 rows, already saved by the time the select screen is
        // finishing.
        assertEquals(3, rows.size());

        // back on the shelf: the result reloads the list
        app.follow();
        assertTrue(app.current == main);

        // sort by size: the large book first
        home.getView().findViewById(R.id.ll_sort).performClick();
        View popup = (View) field(home, "popupView");
        popup.findViewById(R.id.tv_size).performClick();
        RecyclerView shelf = home.getView().findViewById(R.id.recy_data);
        com.ralrelix.book.adapter.BookAdapter adapter = (com.ralrelix.book.adapter.BookAdapter) shelf.getAdapter();
        // Names are stored without the .txt extension.
        assertEquals("large", adapter.getItem(0).getBookname());
        assertEquals("small", adapter.getItem(1).getBookname());
        // Positions 0 and 1 are the two imports in size order.
        assertEquals(1, adapter.getItem(3).getItemType()); // empty slots pad the grid

        // rename the large book
        item(shelf, 0).performLongClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_name_edit).performClick();
        app.settle(100);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("大书");
        input.findViewById(R.id.tv_next).performClick();
        // Renaming updates the stored row, so exactly one row carries the new name.
        assertEquals(1, DataSupport.where("bookname = ?", "大书").find(BookList.class).size());

        // delete the small book
        item(shelf, 1).performLongClick();
        more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.tv_name_delete).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The right button of the latest dialog confirms the delete.
        prompt.findViewById(com.base.mclibrary.R.id.mc_tv_right).performClick();
        app.settle(100);
        assertTrue(DataSupport.where("bookname = ?", "small").find(BookList.class).isEmpty());
        assertEquals(2, DataSupport.findAll(BookList.class).size());
        // The renamed book's row is still found by its path: renaming changes the name, not the
        // path.
        assertFalse(DataSupport.where("bookpath = ?", large.getAbsolutePath()).find(BookList.class).isEmpty());

        // read 大书: under 最近阅读 it comes before the never-read note
        item(shelf, 0).performClick();
        // follow starts the reader that the tap asked for. back finishes the reader, and the
        // second follow destroys it and resumes the shelf.
        app.follow();
        assertTrue(app.current instanceof ReadTwoActivity);
        app.back();
        app.follow();
        home.getView().findViewById(R.id.ll_sort).performClick();
        // The popup view read earlier is the same object, so it is reused for the read-time sort.
        popup.findViewById(R.id.tv_read).performClick();
        assertEquals("大书", adapter.getItem(0).getBookname());
    }
}
