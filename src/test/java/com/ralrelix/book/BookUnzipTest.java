/*
 * Builds in memory a zip that holds two txt files under a books folder, puts it on the device, and
 * drives the home screen's unzip tab. Selecting the zip on the file select screen unzips it and
 * saves one ZipBean record with the archive's name and export path. Tapping that record lists the
 * unzipped txt files, and selecting both adds them to the shelf next to the seeded usage note.
 */
package com.ralrelix.book;

import static com.ralrelix.book.BookTestSupport.item;
import static com.ralrelix.book.BookTestSupport.makeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrelix.book.activity.FileSelectActivity;
import com.ralrelix.book.activity.MainActivity;
import com.ralrelix.book.fragment.ZipFragment;
import com.ralrelix.book.old.FindBookActivity;
import com.ralrelix.reader.db.BookList;
import com.ralrelix.reader.db.ZipBean;
import com.yl.frame.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 6 + import of zip files: a zip of txt files is unzipped, recorded, listed and its text imported. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookUnzipTest {

    @Test
    public void unzipListImport() throws Exception {
        AppHarness app = BookTestSupport.device();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory; the bytes are taken from it only
        // after the try block ends.
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("books/一.txt"));
            zip.write("第一本".getBytes("UTF-8"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("books/二.txt"));
            zip.write("第二本".getBytes("UTF-8"));
            zip.closeEntry();
        }
        // The zip is neither an image nor audio, so the harness puts it in the Download folder and
        // the media store.
        makeFile(app, "novels.zip", bos.toByteArray());

        // the unzip records tab (index 1) of the home action
        MainActivity main = (MainActivity) app.launch(new Intent("com.yl.frame.txt.home").putExtra("index", 1));
        // 1500 ms lets the tab finish loading before its import button is pressed.
        app.settle(1500);
        ZipFragment zipFragment = (ZipFragment) main.getSupportFragmentManager().findFragmentByTag("zip");
        zipFragment.getView().findViewById(R.id.ll_book_import).performClick();
        app.follow();
        FileSelectActivity select = (FileSelectActivity) app.current;
        app.settle(500);
        RecyclerView recy = select.findViewById(R.id.recy_data);
        assertEquals(1, recy.getAdapter().getItemCount());
        item(recy, 0).findViewById(R.id.cl_view).performClick();
        select.findViewById(R.id.tv_right).performClick();
        // 800 ms of app time lets the unzip finish before the record and files are checked.
        app.settle(800);
        assertTrue(select.isFinishing());
        List<ZipBean> zips = DataSupport.findAll(ZipBean.class);
        assertEquals(1, zips.size());
        assertEquals("novels.zip", zips.get(0).getFile());
        // The export path keeps the archive's inner folders, so the first book sits under books/.
        assertTrue(new File(zips.get(0).getExportPath(), "books/一.txt").isFile());

        // back on the tab, the record shows; tapping it lists the unzipped txt files
        app.follow();
        // The tab reloads its records after the select screen returns; 1500 ms lets that load
        // finish.
        app.settle(1500);
        RecyclerView records = zipFragment.getView().findViewById(R.id.recy_data);
        // getData counts only the records, not any extra views the adapter may add.
        assertEquals(1, ((com.ralrelix.book.adapter.ZipAdapter) records.getAdapter()).getData().size());
        item(records, 0).performClick();
        app.follow();
        FindBookActivity find = (FindBookActivity) app.current;
        RecyclerView files = find.findViewById(R.id.recy_data);
        // Both txt entries of the archive are listed.
        assertEquals(2, files.getAdapter().getItemCount());
        item(files, 0).findViewById(R.id.cl_view).performClick();
        item(files, 1).findViewById(R.id.cl_view).performClick();
        find.findViewById(R.id.tv_right).performClick();
        assertTrue(find.isFinishing());
        // 1 seeded note + 2 unzipped books = 3 rows. The stored name drops the .txt extension.
        assertEquals(3, DataSupport.findAll(BookList.class).size());
        assertEquals(1, DataSupport.where("bookname = ?", "一").find(BookList.class).size());
    }
}
