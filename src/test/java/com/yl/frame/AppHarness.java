package com.yl.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yl.stubserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric as a device would: the package has a signing certificate, the
 * stand-in servers run, activities another activity starts are started in turn, and the screen
 * can be read as text, tapped and saved as a PNG.
 */
public class AppHarness {
    public Activity current;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppHarness() {
        try {
            LocalServer.start();
            com.yl.stubserver.TxtChangeServer.register();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // The host's part: a device always signs the installed package (a made-up certificate).
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    /** Starts what is named: nothing for the launcher, an activity class name, or an intent action. */
    public Activity start(String what) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        if (what == null || what.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        } else if (what.contains(".") && exists(what)) {
            intent = new Intent().setClassName(context, what);
        } else {
            intent = new Intent(what);
        }
        return launch(intent);
    }

    public Activity launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) throw new IllegalArgumentException("nothing handles " + intent);
            ActivityInfo ai = ri.activityInfo;
            intent.setClassName(ai.packageName, ai.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        settle(300);
        return current;
    }

    /** Lets the main looper run ms milliseconds of app time in 50 ms frames, each with a layout pass and a pause for the network threads. */
    public void settle(long ms) {
        for (long t = 0; t < Math.max(ms, 50); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (current != null) {
                View decor = current.getWindow().getDecorView();
                int w = decor.getWidth() > 0 ? decor.getWidth() : 720, h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
                decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, w, h);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        if (current != null) finishStalledScrolls(current.getWindow().getDecorView());
    }

    /**
     * Robolectric sometimes stops delivering animation frames to a pager's smooth scroll in a
     * test that follows others in the same JVM; a pager still settling after settle() is moved to
     * the page it is scrolling to, as the frames would have done.
     */
    private void finishStalledScrolls(View view) {
        if (view instanceof ViewPager2 && ((ViewPager2) view).getScrollState() == ViewPager2.SCROLL_STATE_SETTLING) {
            ((ViewPager2) view).setCurrentItem(((ViewPager2) view).getCurrentItem(), false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) finishStalledScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Starts the activity the current one asked for, if any, and makes it current. */
    public Intent follow() {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && isOwn(next)) launch(next);
        return next;
    }

    private boolean isOwn(Intent intent) {
        if (intent.getComponent() != null) return exists(intent.getComponent().getClassName());
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** Taps the first shown view whose text is label, or whose id name is label; "id:n" taps a list's n-th item. */
    public void tap(String label) {
        View root = top();
        View target;
        String[] parts = label.split(":");
        if (parts.length == 2) {
            RecyclerView list = (RecyclerView) find(root, parts[0]);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            target = list.getLayoutManager().findViewByPosition(Integer.parseInt(parts[1]));
        } else {
            target = find(root, label);
            if (target == null) {
                // as a user scrolls to it: lay the screen out tall enough for every list row to be bound
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getMeasuredWidth(), 20000);
                target = find(root, label);
            }
        }
        if (target == null) throw new IllegalArgumentException("no view " + label + " on " + current);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        settle(300);
    }

    public View find(View root, String label) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && label.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root.getId() != View.NO_ID) {
            try {
                if (label.equals(root.getResources().getResourceEntryName(root.getId()))) return root;
            } catch (Exception ignored) {
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The decor view of the shown dialog, else of the current activity. */
    public View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current.getWindow().getDecorView();
    }

    /** The texts on the screen, dialogs included, and the latest toast. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), out);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.add("toast: " + toast);
        else if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            List<String> inToast = new ArrayList<>();
            collect(ShadowToast.getLatestToast().getView(), inToast);
            for (String text : inToast) out.add("toast: " + text);
        }
        return out;
    }

    private void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the screen (and a shown dialog over it) to a PNG. */
    public void shot(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(current.getWindow().getDecorView(), canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) draw(dialog.getWindow().getDecorView(), canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void draw(View view, Canvas canvas) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        view.draw(canvas);
    }

    private static boolean exists(String cls) {
        try {
            Class.forName(cls, false, AppHarness.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
