/*
 * Lays out a plain-text book page by page and paints the current page into the PageWidget's
 * bitmap. openBook loads the text through BookUtil, and getPageForBegin finds the page holding the
 * saved start offset. Each chapter is split into pages the first time it is needed and kept in
 * chapterPages until a change of size, font, typeface or line spacing clears the cache. Every page
 * or chapter move ends in onDraw, which records the chapter, paints the page and its status line,
 * writes the new start offset to the BookList row and reports progress to the PageEvent. Without a
 * widget, pages are still laid out and saved but nothing is painted.
 */
package com.ralrelix.reader.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.ralrelix.reader.Config;
import com.ralrelix.reader.db.BookCatalogue;
import com.ralrelix.reader.db.BookList;
import com.ralrelix.reader.view.PageWidget;

import org.litepal.crud.DataSupport;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 阅读引擎：打开txt，按页面大小和字号把每章排成页，画到PageWidget上；翻页、跳章、进度、
 * 字号/字体/背景/行距/日夜间。翻到新页时把起点(begin)存回BookList
 */
public class PageFactory {
    /**
     * Shared instance; getInstance returns null until createPageFactory has run.
     */
    private static PageFactory pageFactory;

    private final Context mContext;
    private final Config config;
    /**
     * Holds the whole book text, the chapter offsets and the directory that the layout code reads.
     */
    public BookUtil mBookUtil;
    private PageWidget mBookPageWidget;
    private PageEvent mPageEvent;
    /**
     * Row of the open book; it is null before openBook and after clear, and the offset-based jumps
     * return early while it is null.
     */
    private BookList bookList;

    /**
     * Page size in pixels; it starts from the display metrics and is replaced by the widget's size
     * in setPageWidget.
     */
    private int mWidth;
    private int mHeight;
    private final float marginWidth;
    private final float marginHeight;
    private final float statusMarginBottom;
    /**
     * Text area once the margins (and the ad strip, when shown) are taken off; breakText and
     * getLineCount measure against it.
     */
    private float mVisibleWidth;
    private float mVisibleHeight;
    /**
     * Text size in pixels, as it is passed straight to Paint.setTextSize.
     */
    private float m_fontSize;
    /**
     * Extra gap between lines as a fraction of the font size, so one line takes m_fontSize * (1 +
     * lineSpace).
     */
    private float lineSpace;
    private int mAdHeight = 0;
    private boolean showAd = false;

    private final Paint mPaint;
    private final Paint mBatteryPaint;
    private int m_textColor;
    private int m_backColor;

    private TRPage currentPage;
    /**
     * Page shown before the last prePage or nextPage, so cancelPage can restore it; jumps and
     * relayout clear it.
     */
    private TRPage cancelPage;
    private boolean m_isfirstPage = false;
    private boolean m_islastPage = false;
    /**
     * Chapter index of the page last drawn, set in onDraw.
     */
    private int currentCharter = 0;
    private int level = 0;
    private String date = "";
    private final DecimalFormat df = new DecimalFormat("#0.0");
    /** 按章缓存的分页结果，页面大小/字号/字体/行距变化时清空 */
    private final Map<Integer, List<TRPage>> chapterPages = new HashMap<>();

    /**
     * Colour tables indexed by the book background type; both arrays are read with the same index,
     * so the text table must be at least as long as the background table.
     */
    private static final int[] BOOK_BG_COLORS = {0xFFF5EFDC, 0xFFCCE8CF, 0xFFD6E4F0, 0xFFF2DDE0};
    private static final int[] BOOK_TEXT_COLORS = {0xFF3A3226, 0xFF2B3A2C, 0xFF263240, 0xFF3E2A2D};
    private static final int NIGHT_BG_COLOR = 0xFF1E1E1E;
    private static final int NIGHT_TEXT_COLOR = 0xFF8A8A8A;

    public static synchronized PageFactory getInstance() {
        return pageFactory;
    }

    /** Made once by the module's start, for the application it starts in. */
    public static synchronized PageFactory createPageFactory(Context context) {
        // Replaces any earlier instance, so its open book, cache and listeners are no longer
        // reachable through getInstance.
        pageFactory = new PageFactory(context);
        return pageFactory;
    }

    private PageFactory(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        config = Config.getInstance();
        mBookUtil = new BookUtil(mContext);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // Margins are given in dp; at a density of 3, for example, marginWidth becomes 45 px.
        marginWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
        marginHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        statusMarginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBatteryPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));

        m_fontSize = config.getFontSize();
        lineSpace = config.getLineSpace();
        mPaint.setTextSize(m_fontSize);
        mPaint.setTypeface(config.getTypeface());
        setColors();
        date = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        measure();
    }

    private void measure() {
        // For example, a width of 1080 with 45 px margins leaves 990 px for each line.
        mVisibleWidth = mWidth - marginWidth * 2;
        // The ad height is taken off only while the ad is shown.
        mVisibleHeight = mHeight - marginHeight * 2 - (showAd ? mAdHeight : 0);
    }

    private void setColors() {
        int type = config.getBookBgType();
        // An out-of-range stored type falls back to the first colour pair.
        if (type < 0 || type >= BOOK_BG_COLORS.length) {
            type = 0;
        }
        // Night mode overrides the chosen background type.
        if (config.getDayOrNight()) {
            m_backColor = NIGHT_BG_COLOR;
            m_textColor = NIGHT_TEXT_COLOR;
        } else {
            m_backColor = BOOK_BG_COLORS[type];
            m_textColor = BOOK_TEXT_COLORS[type];
        }
        mPaint.setColor(m_textColor);
        mBatteryPaint.setColor(m_textColor);
    }

    public void setPageWidget(PageWidget mBookPageWidget) {
        this.mBookPageWidget = mBookPageWidget;
        // The cache is cleared only when the widget's size differs, so setting a widget of the
        // same size keeps the pages already split.
        if (mBookPageWidget.getPageWidth() != mWidth || mBookPageWidget.getPageHeight() != mHeight) {
            mWidth = mBookPageWidget.getPageWidth();
            mHeight = mBookPageWidget.getPageHeight();
            measure();
            chapterPages.clear();
        }
    }

    public void setPageEvent(PageEvent pageEvent) {
        this.mPageEvent = pageEvent;
    }

    /**
     * 页面底部留出广告位(height像素)
     */
    public void showAd(boolean show, int height) {
        showAd = show;
        mAdHeight = height;
        measure();
        // Re-splits the pages against the shorter text area and stays on the page that holds the
        // same offset.
        relayout();
    }

    /**
     * Resets all page state before loading. If BookUtil.openBook throws, bookList is set but
     * currentPage stays null, so the page and chapter moves do nothing.
     */
    public void openBook(BookList bookList) throws IOException {
        this.bookList = bookList;
        chapterPages.clear();
        currentPage = null;
        cancelPage = null;
        m_isfirstPage = false;
        m_islastPage = false;
        mBookUtil.openBook(bookList);
        currentPage = getPageForBegin(bookList.getBegin());
        onDraw(currentPage);
    }

    /**
     * 包含begin位置的那一页
     */
    public TRPage getPageForBegin(long begin) {
        if (begin < 0) {
            begin = 0;
        }
        int chapter = mBookUtil.getChapterIndex(begin);
        List<TRPage> pages = getChapterPages(chapter);
        TRPage page = pages.get(0);
        for (TRPage p : pages) {
            if (p.getBegin() <= begin) {
                page = p;
            } else {
                break;
            }
        }
        return page;
    }

    public TRPage getCurrentPage() {
        return currentPage;
    }

    public String getBookPath() {
        return mBookUtil.getBookPath();
    }

    public int getCurrentCharter() {
        return currentCharter;
    }

    public List<BookCatalogue> getDirectoryList() {
        return mBookUtil.getDirectoryList();
    }

    public boolean isfirstPage() {
        return m_isfirstPage;
    }

    public boolean islastPage() {
        return m_islastPage;
    }

    /**
     * At the first page of the book it only sets the flag and shows a toast; nothing is redrawn.
     */
    public void prePage() {
        if (currentPage == null) {
            return;
        }
        TRPage page = getPrePage(currentPage);
        if (page == null) {
            m_isfirstPage = true;
            Toast.makeText(mContext, "当前是第一页", Toast.LENGTH_SHORT).show();
            return;
        }
        m_isfirstPage = false;
        m_islastPage = false;
        cancelPage = currentPage;
        currentPage = page;
        onDraw(currentPage);
    }

    public void nextPage() {
        if (currentPage == null) {
            return;
        }
        TRPage page = getNextPage(currentPage);
        if (page == null) {
            m_islastPage = true;
            Toast.makeText(mContext, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            return;
        }
        m_islastPage = false;
        m_isfirstPage = false;
        cancelPage = currentPage;
        currentPage = page;
        onDraw(currentPage);
    }

    /**
     * 取消翻页，回到翻页前的那一页
     */
    public void cancelPage() {
        if (cancelPage != null) {
            currentPage = cancelPage;
            cancelPage = null;
            onDraw(currentPage);
        }
    }

    public void preChapter() {
        if (currentPage == null) {
            return;
        }
        if (currentCharter > 0) {
            changeChapter(mBookUtil.getChapterStart(currentCharter - 1));
        } else {
            Toast.makeText(mContext, "已经是第一章了", Toast.LENGTH_SHORT).show();
        }
    }

    public void nextChapter() {
        if (currentPage == null) {
            return;
        }
        if (currentCharter + 1 < mBookUtil.getDirectoryList().size()) {
            changeChapter(mBookUtil.getChapterStart(currentCharter + 1));
        } else {
            Toast.makeText(mContext, "已经是最后一章了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳到begin所在的页(目录、书签)
     */
    public void changeChapter(long begin) {
        if (bookList == null) {
            return;
        }
        m_isfirstPage = false;
        m_islastPage = false;
        // A jump clears cancelPage so that a later cancel cannot go back across the jump.
        cancelPage = null;
        currentPage = getPageForBegin(begin);
        onDraw(currentPage);
    }

    /**
     * 跳到进度 0~1
     */
    public void changeProgress(float progress) {
        if (bookList == null) {
            return;
        }
        // For a length of 200000, a progress of 0.5 gives 100000; a progress of 1.0 gives 200000,
        // which is pulled back to 199999 so the offset stays inside the text.
        long begin = (long) (mBookUtil.getBookLen() * progress);
        if (begin >= mBookUtil.getBookLen()) {
            begin = mBookUtil.getBookLen() - 1;
        }
        changeChapter(begin);
    }

    public void changeFontSize(int fontSize) {
        // Saved to the config and the paint before relayout, because getLineCount and breakText
        // read them.
        m_fontSize = fontSize;
        config.setFontSize(fontSize);
        mPaint.setTextSize(m_fontSize);
        relayout();
    }

    public void changeTypeface(Typeface typeface) {
        // The typeface is only set on the paint here and is not written to the config.
        mPaint.setTypeface(typeface);
        relayout();
    }

    public void changeLineSpace(float space) {
        lineSpace = space;
        config.setLineSpace(space);
        relayout();
    }

    public void changeBookBg(int type) {
        // Colour changes only repaint; the layout does not depend on colours, so the page cache is
        // kept.
        config.setBookBg(type);
        setColors();
        redraw();
    }

    public void setDayOrNight(Boolean isNight) {
        config.setDayOrNight(isNight);
        setColors();
        redraw();
    }

    public void updateBattery(int mLevel) {
        level = mLevel;
        redraw();
    }

    public void updateTime() {
        date = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        redraw();
    }

    /**
     * 关闭书时保存位置并清空
     */
    public void clear() {
        // Saves the position first, because saveBegin needs bookList and currentPage, which are
        // cleared below.
        saveBegin();
        chapterPages.clear();
        currentPage = null;
        cancelPage = null;
        bookList = null;
        mBookPageWidget = null;
        mPageEvent = null;
        currentCharter = 0;
        mBookUtil.clear();
    }

    private void redraw() {
        if (currentPage != null) {
            onDraw(currentPage);
        }
    }

    /**
     * 排版变了：重新分页，并停在包含原起点的那一页
     */
    private void relayout() {
        chapterPages.clear();
        if (currentPage != null && bookList != null) {
            currentPage = getPageForBegin(currentPage.getBegin());
            cancelPage = null;
            onDraw(currentPage);
        }
    }

    /**
     * Returns the previous page in the same chapter, otherwise the last page of the previous
     * chapter, and null on the first page of chapter 0.
     */
    private TRPage getPrePage(TRPage page) {
        int chapter = mBookUtil.getChapterIndex(page.getBegin());
        List<TRPage> pages = getChapterPages(chapter);
        int index = indexOf(pages, page);
        if (index > 0) {
            return pages.get(index - 1);
        }
        if (chapter > 0) {
            List<TRPage> prePages = getChapterPages(chapter - 1);
            return prePages.get(prePages.size() - 1);
        }
        return null;
    }

    /**
     * Returns the next page in the chapter, otherwise the first page of the next chapter, and null
     * on the last page of the last chapter.
     */
    private TRPage getNextPage(TRPage page) {
        int chapter = mBookUtil.getChapterIndex(page.getBegin());
        List<TRPage> pages = getChapterPages(chapter);
        int index = indexOf(pages, page);
        if (index + 1 < pages.size()) {
            return pages.get(index + 1);
        }
        if (chapter + 1 < mBookUtil.getDirectoryList().size()) {
            return getChapterPages(chapter + 1).get(0);
        }
        return null;
    }

    /**
     * Matches by start offset rather than by object, so pages from an older layout still find
     * their place; when nothing matches it returns 0.
     */
    private int indexOf(List<TRPage> pages, TRPage page) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getBegin() == page.getBegin()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * n lines need n*f + (n-1)*f*lineSpace of height, which gives n <= (height + f*lineSpace) /
     * (f*(1+lineSpace)). With a height of 1800, f = 48 and lineSpace = 0.5, that is 1824/72 =
     * 25.3, so 25 lines; the result is never below 1.
     */
    private int getLineCount() {
        float lineHeight = m_fontSize + m_fontSize * lineSpace;
        return Math.max(1, (int) ((mVisibleHeight + m_fontSize * lineSpace) / lineHeight));
    }

    /**
     * 把一章排成页：按段落断行，空段落跳过，每页getLineCount()行
     */
    private List<TRPage> getChapterPages(int chapter) {
        List<TRPage> pages = chapterPages.get(chapter);
        if (pages != null) {
            return pages;
        }
        pages = new ArrayList<>();
        // Chapter offsets are character indexes into the whole book string and are narrowed to int
        // for substring and breakText.
        String content = mBookUtil.getContent();
        int start = (int) mBookUtil.getChapterStart(chapter);
        int end = (int) mBookUtil.getChapterEnd(chapter);
        int lineCount = getLineCount();
        int pos = start;
        while (true) {
            TRPage page = new TRPage();
            page.setBegin(pos);
            List<String> lines = new ArrayList<>();
            while (lines.size() < lineCount && pos < end) {
                // A paragraph runs to the next newline, cut at the chapter end.
                int paraEnd = content.indexOf('\n', pos);
                if (paraEnd < 0 || paraEnd > end) {
                    paraEnd = end;
                }
                int textEnd = paraEnd;
                // Drops trailing carriage returns, so that CRLF text does not draw them.
                while (textEnd > pos && content.charAt(textEnd - 1) == '\r') {
                    textEnd--;
                }
                // Blank paragraphs take no line; pos jumps past their newline, and Math.min keeps
                // it from passing the chapter end.
                if (content.substring(pos, textEnd).trim().isEmpty()) {
                    pos = Math.min(paraEnd + 1, end);
                    continue;
                }
                // Counts how many characters from pos fit in the visible width when measured
                // forward.
                int count = mPaint.breakText(content, pos, textEnd, true, mVisibleWidth, null);
                // Forces at least one character, so that a glyph wider than the line still moves
                // pos forward and the loop ends.
                if (count < 1) {
                    count = 1;
                }
                lines.add(content.substring(pos, pos + count));
                pos += count;
                // When the paragraph is used up, pos skips its newline, so each paragraph starts
                // on a new line.
                if (pos >= textEnd) {
                    pos = Math.min(paraEnd + 1, end);
                }
            }
            page.setEnd(pos);
            page.setLines(lines);
            // A trailing page with no lines, left by blank text after the last line, is dropped.
            // The first page is kept even when it is empty, so the list is never empty.
            if (lines.isEmpty() && !pages.isEmpty()) {
                break;
            }
            pages.add(page);
            if (pos >= end) {
                break;
            }
        }
        chapterPages.put(chapter, pages);
        return pages;
    }

    /**
     * Gives the begin offset over the book length. For example, 50000 / 200000 = 0.25 is shown as
     * 25.0%. An empty book, or a page that reaches the end, counts as 1.
     */
    private float getProgress(TRPage page) {
        long len = mBookUtil.getBookLen();
        if (len == 0 || page.getEnd() >= len) {
            return 1f;
        }
        return page.getBegin() * 1f / len;
    }

    /**
     * 画当前页：背景、章名、正文、底部进度/时间/电量；并记录章节、是否章末，保存阅读位置
     */
    private void onDraw(TRPage page) {
        // The chapter is taken from the page's offset, so jumps, turns and relayouts all update it
        // the same way.
        currentCharter = mBookUtil.getChapterIndex(page.getBegin());
        List<TRPage> pages = getChapterPages(currentCharter);
        // Tells BookUtil whether this is the last page of its chapter.
        mBookUtil.isPageEnd = indexOf(pages, page) == pages.size() - 1;
        if (mBookPageWidget != null) {
            Bitmap bitmap = mBookPageWidget.getCurPage();
            Canvas c = new Canvas(bitmap);
            c.drawColor(m_backColor);
            float statusY = mHeight - statusMarginBottom;
            List<BookCatalogue> directoryList = mBookUtil.getDirectoryList();
            if (currentCharter < directoryList.size()) {
                // The chapter title sits in the top margin, with its baseline statusMarginBottom
                // above the text area.
                c.drawText(directoryList.get(currentCharter).getBookCatalogue(), marginWidth, marginHeight - statusMarginBottom, mBatteryPaint);
            }
            float y = marginHeight;
            for (String line : page.getLines()) {
                // Each line first moves down by the font size to its baseline, then by the line
                // gap. The first baseline is therefore at marginHeight + m_fontSize.
                y += m_fontSize;
                c.drawText(line, marginWidth, y, mPaint);
                y += m_fontSize * lineSpace;
            }
            float progress = getProgress(page);
            c.drawText(df.format(progress * 100) + "%", marginWidth, statusY, mBatteryPaint);
            String status = date + "  " + level + "%";
            // Right-aligned: the text is measured and placed so that it ends at the right margin.
            c.drawText(status, mWidth - marginWidth - mBatteryPaint.measureText(status), statusY, mBatteryPaint);
            // postInvalidate lets the widget show the new bitmap even when this runs off the UI
            // thread.
            mBookPageWidget.postInvalidate();
        }
        // Runs whether or not a widget is set, so the position is saved on every page change.
        saveBegin();
        if (mPageEvent != null) {
            mPageEvent.changeProgress(getProgress(page));
        }
    }

    private void saveBegin() {
        // Writes only when the offset changed, so redraws for the battery or the time do not touch
        // the database.
        if (bookList != null && currentPage != null && bookList.getBegin() != currentPage.getBegin()) {
            bookList.setBegin(currentPage.getBegin());
            ContentValues values = new ContentValues();
            values.put("begin", currentPage.getBegin());
            // Updates only the begin column of the book's row, by id.
            DataSupport.update(BookList.class, values, bookList.getId());
        }
    }

    public interface PageEvent {
        void changeProgress(float progress);
    }
}
