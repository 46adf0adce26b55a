/*
 * Drives the reader directly with Robolectric controllers rather than the harness. A GBK-encoded
 * book with two chapters is saved as a shelf row, opened through ReadTwoActivity.openBook, and
 * paged with synthetic taps and drags on its page widget. The PageFactory singleton carries the
 * detected charset, the chapter list and the current page, which the tests assert on. The Config
 * singleton holds the font size and day/night choice that must survive closing and reopening the
 * reader. Other tests check that each page-turn mode draws its own mid-drag frame, that pure
 * reading refuses when no video is available, and that the bookmark dialog enables its add button
 * only after a delay.
 */
package com.ralrelix.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrelix.reader.db.BookList;
import com.ralrelix.reader.db.BookMarks;
import com.ralrelix.reader.dialog.BookMarkDialog;
import com.ralrelix.reader.util.AdManager;
import com.ralrelix.reader.util.PageFactory;
import com.ralrelix.reader.util.TRPage;
import com.ralrelix.reader.view.PageWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Reader jobs: read a shelf book (job 4), page-turn modes while dragging, pure reading (job 5), chapter-end bookmark dialog (job 15).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReaderJobsTest {

    /**
     * Runs everything already queued on the paused main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A down and an up at the same point 50 ms apart make a tap. Idling afterwards runs whatever
     * the widget posted in response.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * openBook only asks a plain host activity to start the reader. The test takes that intent,
     * checks its target, and builds the reader from it through create, start and resume.
     */
    private ActivityController<ReadTwoActivity> open(BookList bookList) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadTwoActivity.openBook(bookList, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadTwoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReadTwoActivity> controller = Robolectric.buildActivity(ReadTwoActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * The directory button starts the mark screen; with bookmarks set, its bookmark tab is chosen
     * first. Clicking a row must finish the mark screen, and idling lets the reader move to the
     * chosen place.
     */
    private void openMark(ReadTwoActivity read, boolean bookmarks, int position) {
        read.findViewById(R.id.tv_directory).performClick();
        Intent intent = shadowOf(read).getNextStartedActivity();
        assertEquals(MarkActivity.class.getName(), intent.getComponent().getClassName());
        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class, intent).setup().get();
        if (bookmarks) {
            mark.findViewById(R.id.tv_bookmark).performClick();
        }
        ListView lv = mark.findViewById(R.id.lv_mark);
        assertTrue(lv.getAdapter().getCount() > position);
        lv.performItemClick(null, position, position);
        assertTrue(mark.isFinishing());
        idle();
    }

    /**
     * 40 paragraphs per chapter make each chapter span several pages. Writing the text as GBK lets
     * the charset check in the first test confirm detection. The row must save so its id can be
     * read back later.
     */
    private static BookList book() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        StringBuilder text = new StringBuilder();
        text.append("第一章 出发\n");
        for (int i = 0; i < 40; i++) text.append("　　第一章的第").append(i).append("段，写一些字把页面排满，看看分页是否正确。\n");
        text.append("\n第二章 到达\n");
        for (int i = 0; i < 40; i++) text.append("　　第二章的第").append(i).append("段，继续写一些字把页面排满。\n");
        File file = new File(app.getFilesDir(), "two.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("GBK"));
        }
        BookList row = new BookList();
        row.setBookname("two");
        row.setBookpath(file.getAbsolutePath());
        row.setBegin(0L);
        assertTrue(row.save());
        return row;
    }

    /**
     * Draws the widget into an ARGB bitmap so frames can be compared with sameAs; the widget needs
     * a laid-out size first.
     */
    private static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sends a single event with no matching up, so a drag can be held midway.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void readBookFromShelf() throws Exception {
        BookList row = book();
        File file = new File(row.getBookpath());
        ActivityController<ReadTwoActivity> controller = open(row);
        ReadTwoActivity read = controller.get();
        PageFactory pf = PageFactory.getInstance();
        assertEquals("GBK", pf.mBookUtil.getCharsetName());
        assertEquals(2, pf.getDirectoryList().size());
        // The first page starts at offset 0 with the first chapter's heading.
        assertEquals(0, pf.getCurrentPage().getBegin());
        assertTrue(pf.getCurrentPage().getLines().get(0).startsWith("第一章"));

        // page forward (tap right side) and back (tap left side); centre opens the menu
        PageWidget widget = read.findViewById(R.id.bookpage);
        int w = widget.getWidth(), h = widget.getHeight();
        // A tap at 90% of the width turns forward, at 10% turns back to offset 0, and at the
        // centre shows the bottom menu.
        tap(widget, w * 0.9f, h / 2f);
        long second = pf.getCurrentPage().getBegin();
        assertTrue(second > 0);
        tap(widget, w * 0.1f, h / 2f);
        assertEquals(0, pf.getCurrentPage().getBegin());
        tap(widget, w / 2f, h / 2f);
        assertEquals(View.VISIBLE, read.findViewById(R.id.rl_bottom).getVisibility());

        // chapter list -> chapter two
        openMark(read, false, 1);
        // List row 1 is the second chapter, index 1.
        assertEquals(1, pf.getCurrentCharter());
        assertTrue(pf.getCurrentPage().getLines().get(0).startsWith("第二章"));

        // bookmark, then the list shows it and opens it
        tap(widget, w * 0.9f, h / 2f); // menu is open: no turn
        read.findViewById(R.id.tv_market).performClick();
        // The mark is saved with the current page's begin, and the bookmark list later jumps back
        // to that same offset.
        long markBegin = pf.getCurrentPage().getBegin();
        List<BookMarks> marks = DataSupport.where("bookpath = ?", file.getAbsolutePath()).find(BookMarks.class);
        assertEquals(1, marks.size());
        assertEquals(markBegin, marks.get(0).getBegin());
        // Moving back to chapter one makes the jump to the mark observable.
        pf.changeChapter(0);
        openMark(read, true, 0);
        assertEquals(markBegin, pf.getCurrentPage().getBegin());

        // font size from the setting dialog
        read.findViewById(R.id.tv_setting).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        float size = Config.getInstance().getFontSize();
        int lineLen = pf.getCurrentPage().getLines().get(1).length();
        setting.findViewById(R.id.tv_add).performClick();
        setting.findViewById(R.id.tv_add).performClick();
        assertTrue(Config.getInstance().getFontSize() > size);
        assertTrue(pf.getCurrentPage().getLines().get(1).length() < lineLen);
        // The dialog is dismissed so later clicks reach the activity.
        setting.dismiss();

        // day / night
        int dayPixel = widget.getCurPage().getPixel(2, 2);
        read.findViewById(R.id.tv_dayornight).performClick();
        assertTrue(Config.getInstance().getDayOrNight());
        assertEquals(read.getString(R.string.read_setting_day), ((TextView) read.findViewById(R.id.tv_dayornight)).getText().toString());
        assertNotEquals(dayPixel, widget.getCurPage().getPixel(2, 2));

        // leave on chapter two, page two; reopen there
        pf.nextChapter();
        pf.nextPage();
        idle();
        TRPage left = pf.getCurrentPage();
        // Closing the reader writes the current begin and a progress value into the shelf row.
        controller.pause().stop().destroy();
        BookList saved = DataSupport.find(BookList.class, row.getId());
        assertEquals(left.getBegin(), saved.getBegin());
        assertNotNull(saved.getProgress());

        // Reopening from the saved row restores the same page and chapter, and the night setting
        // is kept in Config.
        ReadTwoActivity again = open(saved).get();
        assertEquals(left.getBegin(), PageFactory.getInstance().getCurrentPage().getBegin());
        assertEquals(1, PageFactory.getInstance().getCurrentCharter());
        assertTrue(Config.getInstance().getDayOrNight());
        again.finish();
    }

    @Test
    public void pageModesTurnWhileDragging() throws Exception {
        PageWidget widget = open(book()).get().findViewById(R.id.bookpage);
        PageFactory pf = PageFactory.getInstance();
        int w = widget.getWidth(), h = widget.getHeight();
        List<Bitmap> shots = new ArrayList<>();
        shots.add(shot(widget));
        // Each mode's mid-drag frame is compared with every earlier shot, including the untouched
        // page, so all four frames must differ from one another and from the resting page.
        for (int mode : new int[]{Config.PAGE_MODE_SIMULATION, Config.PAGE_MODE_COVER, Config.PAGE_MODE_SLIDE, Config.PAGE_MODE_NONE}) {
            widget.setPageMode(mode);
            // Returning to chapter one resets the page to offset 0 before each mode's drags.
            pf.changeChapter(0);
            // mid-drag each mode draws its own turn
            touch(widget, MotionEvent.ACTION_DOWN, w * 0.9f, h * 0.8f);
            touch(widget, MotionEvent.ACTION_MOVE, w * 0.5f, h * 0.6f);
            Bitmap mid = shot(widget);
            for (Bitmap other : shots) assertFalse(mid.sameAs(other));
            shots.add(mid);
            // let go short of half way: back to the page
            touch(widget, MotionEvent.ACTION_UP, w * 0.5f, h * 0.6f);
            assertEquals(0, pf.getCurrentPage().getBegin());
            assertTrue(shot(widget).sameAs(shots.get(0)));
            // a full drag turns it
            touch(widget, MotionEvent.ACTION_DOWN, w * 0.9f, h * 0.8f);
            // Dragging from 90% to 10% of the width completes the turn, so the next page's begin
            // is past 0.
            touch(widget, MotionEvent.ACTION_MOVE, w * 0.1f, h * 0.8f);
            touch(widget, MotionEvent.ACTION_UP, w * 0.1f, h * 0.8f);
            assertTrue(pf.getCurrentPage().getBegin() > 0);
        }
    }

    @Test
    public void pureReadWithoutAdService() {
        PureReadActivity pure = Robolectric.buildActivity(PureReadActivity.class).setup().get();
        // With no reading time granted, the mode bar starts invisible.
        assertEquals(View.INVISIBLE, pure.findViewById(R.id.ll_mode).getVisibility());
        pure.findViewById(R.id.tv_look).performClick();
        idle();
        // With no video to show, the look button only shows a toast and grants no time.
        assertEquals("暂无可观看的视频，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdManager.pureReadModelTime(pure));
        // a granted reward (600 s) shows up within the 1 s refresh
        AdManager.addPureReadTime(pure);
        // 1100 ms of app time passes the 1 s refresh, so the granted time shows and the bar
        // becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, pure.findViewById(R.id.ll_mode).getVisibility());
        assertTrue(((TextView) pure.findViewById(R.id.tv_time)).getText().toString().endsWith("秒"));
    }

    @Test
    public void bookMarkDialogOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookMarkDialog dialog = new BookMarkDialog(host);
        // A one-element array lets the lambda record the call.
        final boolean[] added = {false};
        dialog.setOnBookMarkAddListener(() -> added[0] = true);
        dialog.show();
        idle();
        // While the content is hidden the add button stays disabled; 1600 ms of app time passes
        // the delay that enables it.
        assertEquals(View.GONE, dialog.findViewById(R.id.fl_content).getVisibility());
        assertFalse(dialog.findViewById(R.id.tv_add).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(dialog.findViewById(R.id.tv_add).isEnabled());
        // Pressing add calls the listener and closes the dialog.
        dialog.findViewById(R.id.tv_add).performClick();
        assertTrue(added[0]);
        assertFalse(dialog.isShowing());
    }
}
