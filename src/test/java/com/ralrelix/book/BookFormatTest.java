/*
 * Drives the text-format conversion screens end to end on the harness device, which starts screens
 * by intent action and then starts whatever those screens ask for. One test checks that pressing
 * start with no file chosen shows the refusal toast and leaves the screen open. The other test
 * picks a txt file through the select screen and takes the first target format. It then waits for
 * the output archive and checks its entries, and checks the history list and the converted-files
 * list, opening and then deleting the result. Because the main looper is paused, nothing posted
 * runs until settle or follow moves it on.
 */
package com.ralrelix.book;

import static com.ralrelix.book.BookTestSupport.item;
import static com.ralrelix.book.BookTestSupport.makeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.function.HistoryLogUtils;
import com.ralrelix.book.activity.FormatConversionActivity;
import com.ralrelix.book.activity.FormatFileActivity;
import com.ralrelix.book.activity.FormatHistoryActivity;
import com.ralrelix.book.activity.FormatSelectActivity;
import com.yl.frame.AppHarness;
import com.yl.vlibrary.utils.VLibSDUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

/** Jobs 10-13: convert a txt to epub through the stand-in service, see it in the history and the converted files, open and delete it; no file chosen is refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookFormatTest {

    /**
     * A new harness is made for each test; it keeps the stack of activities it started and the
     * current one.
     */
    private AppHarness app;

    /**
     * The harness grants the storage permissions and sets up the shared storage and media store
     * that makeFile writes into.
     */
    @Before
    public void setUp() {
        app = BookTestSupport.device();
    }

    private FormatConversionActivity openConversion() {
        // start first tries the string as a class name; when no such class loads, it is used as an
        // intent action. The cast fails if the action resolves to another screen.
        return (FormatConversionActivity) app.start("com.yl.frame.txt.format");
    }

    @Test
    public void noFileChosenIsRefused() {
        FormatConversionActivity conv = openConversion();
        conv.findViewById(R.id.tv_start).performClick();
        // The toast is posted through the paused main looper, so 100 ms of app time must run
        // before it can be read.
        app.settle(100);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast has its own layout, so its text is read from the library's toast TextView
        // rather than from the shadow's plain text.
        assertEquals("请选择需要转换的文件", ((TextView) toast.getView().findViewById(com.base.mclibrary.R.id.mc_tv_toast)).getText().toString());
        assertFalse(conv.isFinishing());
    }

    @Test
    public void convertListOpenDelete() throws Exception {
        // makeFile copies this two-chapter UTF-8 text into the device's Download folder and adds
        // it to the media store, which makes it visible to the select screen's scan.
        makeFile(app, "故事.txt", "第一章 开始\n很久以前。\n第二章 结束\n从此以后。\n".getBytes("UTF-8"));
        FormatConversionActivity conv = openConversion();

        conv.findViewById(R.id.tv_select).performClick();
        // follow starts the select activity that the button asked for and makes it the harness's
        // current activity.
        app.follow();
        FormatSelectActivity select = (FormatSelectActivity) app.current;
        // 500 ms lets the file scan fill the list before the item count is read.
        app.settle(500);
        RecyclerView recy = select.findViewById(R.id.recy_data);
        assertEquals(1, recy.getAdapter().getItemCount());
        item(recy, 0).findViewById(R.id.iv_check).performClick();
        // Ticking the check box and then the right-hand title button confirms the choice, which
        // finishes the select screen with its result.
        select.findViewById(R.id.tv_right).performClick();
        assertTrue(select.isFinishing());
        app.follow(); // back with the chosen file
        assertEquals("故事.txt", ((TextView) conv.findViewById(R.id.tv_select)).getText().toString());

        // target epub (first entry of the bottom list)
        conv.findViewById(R.id.tv_target).performClick();
        // The target button opens a bottom dialog of formats. Its first row is expected to set
        // epub, as the next assert checks.
        Dialog bottom = ShadowDialog.getLatestDialog();
        ViewGroup items = bottom.findViewById(com.base.mclibrary.R.id.mc_ll_items);
        items.getChildAt(0).performClick();
        assertEquals("epub", ((TextView) conv.findViewById(R.id.tv_target)).getText().toString());

        conv.findViewById(R.id.tv_start).performClick();
        File out = new File(VLibSDUtils.getMyCustomAppPath(conv, "转换"), "故事.epub");
        // The conversion finishes asynchronously, so the test polls for up to 40 × 200 ms = 8 s of
        // settled app time until the output appears in the app's 转换 folder. It then waits 300 ms
        // more so the history write and screen updates complete.
        for (int i = 0; i < 40 && !out.isFile(); i++) app.settle(200);
        app.settle(300);
        assertTrue(out.isFile());
        // The output must be a zip with the EPUB mimetype and container entries. An OEBPS/c2.xhtml
        // entry shows that the text was split into at least two content pages.
        try (ZipFile zip = new ZipFile(out)) {
            assertNotNull(zip.getEntry("mimetype"));
            assertNotNull(zip.getEntry("META-INF/container.xml"));
            assertNotNull(zip.getEntry("OEBPS/c2.xhtml"));
        }
        // Each conversion adds one record under the format_history key; the history screen below
        // lists these records.
        assertEquals(1, HistoryLogUtils.getSearchHistory(conv, "format_history").size());

        // history
        FormatHistoryActivity history = (FormatHistoryActivity) app.start("com.yl.frame.txt.format_history");
        RecyclerView rows = history.findViewById(R.id.recy_data);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("故事.epub", ((TextView) item(rows, 0).findViewById(R.id.tv_file_target)).getText().toString());

        // converted files: open, then delete
        FormatFileActivity files = (FormatFileActivity) app.start("com.yl.frame.txt.format_file");
        RecyclerView list = files.findViewById(R.id.recy_data);
        assertEquals(1, list.getAdapter().getItemCount());
        item(list, 0).findViewById(R.id.tv_open).performClick();
        // Opening sends the file to a viewer outside the app. follow returns the first start that
        // was asked for, so a non-null result means a start took place.
        assertNotNull(app.follow()); // the system's chooser of a viewer
        item(list, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation; the right button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(com.base.mclibrary.R.id.mc_tv_right).performClick();
        assertFalse(out.exists());
        // The quick adapter counts its empty view as an item, so the empty-view count is
        // subtracted before asserting that no rows remain.
        assertEquals(0, list.getAdapter().getItemCount() - (((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getEmptyViewCount()));
    }
}
