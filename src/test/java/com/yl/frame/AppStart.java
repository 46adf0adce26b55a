package com.yl.frame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the launcher, or the activity class or intent action
 * given in -Dstart, taps the labels given in -Dtap (comma separated), prints the texts on the
 * screen after each step and saves the last screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        AppHarness app = new AppHarness();
        app.start(System.getProperty("start", ""));
        app.settle(1500);
        print(app, "start");
        String taps = System.getProperty("tap", "");
        for (String label : taps.isEmpty() ? new String[0] : taps.split(",")) {
            app.tap(label);
            Intent next = app.follow();
            app.settle(1500);
            print(app, "tap " + label + (next != null ? " -> " + next : ""));
        }
        app.shot("target/screen.png");
        System.out.println("screen saved to target/screen.png");
    }

    private static void print(AppHarness app, String step) {
        System.out.println("== " + step + ": " + app.current.getClass().getName());
        for (String text : app.texts()) System.out.println("  " + text);
    }
}
