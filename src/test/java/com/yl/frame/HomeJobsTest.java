/*
 * Drives Activity_Main on the Robolectric runner through AppHarness and checks the home tab: the
 * component views its first template builds, the book shelf and tool cells, and the pages
 * OpenPageUtils.openDetails opens for several route numbers. Each test builds its own harness and
 * starts Activity_Main. Tests that check the opened screen call follow before looking at
 * app.current, while tests that only check the started intent read it from the current activity's
 * shadow. Tests that need list rows measure and lay out the window's decor view at 720 by 20000
 * pixels first.
 */
package com.yl.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.activity.WebActivity;
import com.yl.frame.main.MovieListActivity;
import com.yl.frame.main.TemplateActivity;
import com.yl.frame.utils.OpenPageUtils;
import com.yl.frame.view.assembly.AdView;
import com.yl.frame.view.assembly.BannerView;
import com.yl.frame.view.assembly.CustomizeImageView;
import com.yl.frame.view.assembly.HXListView;
import com.yl.frame.view.assembly.MovieView;
import com.yl.frame.view.assembly.NormalListView1;
import com.yl.frame.view.assembly.SpaceView;
import com.yl.frame.view.assembly.SplitLineView;
import com.yl.frame.view.assembly.TextViewLinkView;
import com.yl.frame.view.assembly.YXListView;
import com.yl.vlibrary.ad.bean.BaseAssemblyBean;
import com.yl.vlibrary.ad.bean.TvTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The home tab's components, the routes its items open, the movie list and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Gathers view classes from two places, the bean views of the first configured template and
     * every view in the laid-out window, and requires each of the ten listed kinds in that union;
     * the assert message names the kind that is missing.
     */
    @Test
    public void homeTabShowsEveryComponentKind() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        Set<Class<?>> kinds = new HashSet<>();
        TvTemplate home = com.yl.frame.app.MyApplication.getInstances().templates.get(0);
        for (BaseAssemblyBean bean : home.getList()) if (bean.view != null) kinds.add(bean.view.getClass());
        View page = app.current.getWindow().getDecorView();
        // The exact 20000-pixel height gives vertical containers room to lay out all their rows
        // instead of one screen's worth; without a layout pass a RecyclerView holds no child views
        // for collect to reach.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 20000);
        collect(page, kinds);
        for (Class<?> kind : new Class<?>[]{BannerView.class, NormalListView1.class, CustomizeImageView.class, TextViewLinkView.class,
                SpaceView.class, SplitLineView.class, AdView.class, MovieView.class, HXListView.class, YXListView.class}) {
            assertTrue(kind.getSimpleName(), kinds.contains(kind));
        }
    }

    /**
     * Depth-first, pre-order search for the first view whose class name equals name exactly; a
     * subclass does not match, and null comes back when nothing matches.
     */
    private static View byClass(View view, String name) {
        if (view.getClass().getName().equals(name)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byClass(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Adds the class of view and of every descendant, recursing through each ViewGroup; the set
     * keeps a kind once however often it appears.
     */
    private static void collect(View view, Set<Class<?>> kinds) {
        kinds.add(view.getClass());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), kinds);
        }
    }

    /**
     * Expects the shelf's first row to show the book "使用说明.txt" and a click on that row to start
     * ReadTwoActivity; the shelf view is located by its class name in the laid-out window.
     */
    @Test
    public void shelfWidgetListsTheSeededBookAndATapOpensTheReader() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        View page = app.current.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 20000);
        View shelf = byClass(page, "com.ralrelix.book.view.BookShelfView");
        RecyclerView books = (RecyclerView) app.find(shelf, "recy_data");
        assertEquals("使用说明.txt", ((TextView) app.find(books.getChildAt(0), "tv_name")).getText().toString());
        // getChildAt(0) only exists because the measure and layout pass above created the rows;
        // the intent is then read from the current activity's shadow.
        books.getChildAt(0).performClick();
        Intent next = shadowOf(app.current).getNextStartedActivity();
        assertEquals("com.ralrelix.reader.ReadTwoActivity", next.getComponent().getClassName());
    }

    /**
     * Taps the tool cell by its text "手电筒"; the cell's intent names an action and no component, so
     * the test checks getAction.
     */
    @Test
    public void aTapOnAToolCellOpensItsModuleAction() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        app.tap("手电筒");
        Intent next = shadowOf(app.current).getNextStartedActivity();
        assertEquals("com.yl.frame.tools.flashlight", next.getAction());
    }

    /**
     * Route 36 with page id "100" opens TemplateActivity showing the title "专题页". Launching
     * TemplateActivity directly with a pageId extra of 404 must toast "页面错误" and finish; the extra
     * is put as a long (404L).
     */
    @Test
    public void subPageOpensByIdAndAnUnknownIdSaysPageError() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        OpenPageUtils.openDetails(app.current, 36, "100", "专题页", "", "", "", "", "");
        app.follow();
        assertTrue(app.current instanceof TemplateActivity);
        assertTrue(app.texts().contains("专题页"));
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class).putExtra("pageId", 404L));
        assertEquals("页面错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void webRouteOpensWebActivityWithTitleAndUrl() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        // Route 8 is expected to start WebActivity and pass the title through the "title" extra.
        OpenPageUtils.openDetails(app.current, 8, "file:///android_asset/privacy.html", "网页", "", "", "", "", "");
        Intent next = shadowOf(app.current).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("网页", next.getStringExtra("title"));
    }

    /**
     * Route 28 opens MovieListActivity; the first page fills the adapter with 20 rows, and
     * scrolling to the last position loads one more page, after which it holds 26, so the second
     * page adds 6.
     */
    @Test
    public void movieListShowsAndPagesTheServersRows() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        OpenPageUtils.openDetails(app.current, 28, "电影", "电影", "1", "", "", "", "");
        app.follow();
        assertTrue(app.current instanceof MovieListActivity);
        // The rows are checked only after settle, which gives the list's load time to complete and
        // post its results.
        app.settle(1500);
        RecyclerView list = (RecyclerView) app.find(app.top(), "recy_data");
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        list.scrollToPosition(adapter.getItemCount() - 1);
        app.settle(1500);
        assertEquals(26, adapter.getData().size());
    }

    /**
     * Route 34 opens the search screen; typing "列车" into et_title and tapping tv_search opens
     * MovieListActivity. The size check keeps the loop from passing on an empty list, and the loop
     * requires every returned title to contain the keyword.
     */
    @Test
    public void searchFindsByKeyword() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        OpenPageUtils.openDetails(app.current, 34, "", "搜索", "0", "", "", "", "");
        app.follow();
        app.settle(1000);
        ((EditText) app.find(app.top(), "et_title")).setText("列车");
        app.tap("tv_search");
        app.follow();
        assertTrue(app.current instanceof MovieListActivity);
        app.settle(1500);
        RecyclerView list = (RecyclerView) app.find(app.top(), "recy_data");
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertNotNull(adapter.getData());
        assertTrue(adapter.getData().size() > 0);
        for (Object row : adapter.getData()) assertTrue(((com.base.mclibrary.bean.MovieBean) row).title.contains("列车"));
    }
}
