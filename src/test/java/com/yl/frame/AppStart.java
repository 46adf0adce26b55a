package com.yl.frame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the launcher, or the activity class or intent action
 * given in -Dstart, does the steps given in -Dtap (comma separated: a tap, id=text, back or
 * file=path), prints the texts on the screen after each step (and the torch when a step changed
 * it) and saves the last screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720 x 1280 screen, the size the screen is laid out and saved at
public class AppStart {
    @Test
    public void run() throws Exception {
        AppHarness app = new AppHarness();
        app.start(System.getProperty("start", ""));
        app.settle(1500);
        print(app, "start");
        String torch = app.torch();
        String taps = System.getProperty("tap", "");
        for (String label : taps.isEmpty() ? new String[0] : taps.split(",")) {
            Intent next = app.step(label);
            app.settle(1500);
            if (app.current.isFinishing()) app.follow(); // it finished after its work: back to the screen below
            print(app, label + (next != null ? " -> " + next : ""));
            String now = app.torch();
            if (!now.equals(torch)) System.out.println("  " + (torch = now));
        }
        for (java.util.Map<String, String> row : com.yl.stubserver.FeedbackServer.received()) {
            System.out.println("feedback stand-in received: " + row);
        }
        app.shot("target/screen.png");
        System.out.println("screen saved to target/screen.png");
    }

    private static void print(AppHarness app, String step) {
        System.out.println("== " + step + ": " + app.current.getClass().getName());
        for (String text : app.texts()) System.out.println("  " + text);
    }
}
