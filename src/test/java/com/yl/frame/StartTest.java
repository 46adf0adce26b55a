/*
 * Starts the app on Robolectric through AppHarness in two ways: with an empty start target the
 * launcher stays on SplashActivity and shows its reinstall error text, while starting
 * Activity_Main shows a two-item tab list and the tool cell "手电筒".
 */
package com.yl.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher's signature check, then the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStopsAtTheSignatureCheck() {
        AppHarness app = new AppHarness();
        app.start("");
        assertTrue(app.current instanceof SplashActivity);
        assertTrue(app.texts().contains("未知错误,请尝试重新安装"));
    }

    @Test
    public void mainShowsTheConfiguredTabsAndATapShowsThatPage() {
        AppHarness app = new AppHarness();
        app.start("com.yl.frame.main.Activity_Main");
        RecyclerView tabs = (RecyclerView) app.find(app.top(), "recy_tab");
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertTrue(app.texts().contains("手电筒"));
        // The settle comes before the tab tap because Activity_Main ignores tab taps for a while
        // after it shows a tab; the tap at index 1 then shows the page holding "意见反馈".
        app.settle(1000);
        app.tap("recy_tab:1");
        assertTrue(app.texts().toString(), app.texts().contains("意见反馈"));
    }
}
