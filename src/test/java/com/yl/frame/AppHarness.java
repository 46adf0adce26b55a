package com.yl.frame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Range;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yl.stubserver.LocalServer;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric as a device would: the package has a signing certificate, the
 * stand-in servers run, the device has a back camera with a flash, shared storage and a media
 * store, its microphone and camera leave recordings, the user allows what the app asks, and
 * activities another activity starts are started in turn and hand back their results. The screen
 * can be read as text, tapped, typed into and saved as a PNG.
 */
public class AppHarness {
    public Activity current;
    private final List<Frame> frames = new ArrayList<>();
    private MediaStoreProvider media;
    private ShadowActivity.PermissionsRequest answered;
    private Activity pickerCaller;
    private Intent picker;
    private View finger;
    private long fingerDown;
    private float fingerX;

    /** An activity the harness started, and the start that it hands its result back to. */
    private static class Frame {
        ActivityController<? extends Activity> controller;
        Intent request;
        int requestCode;
    }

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
        device();
    }

    /** The device's hardware and storage: a back camera with a flash (camera2 and the old camera API), shared storage, the media store, players that read a file's length. */
    private void device() {
        Context context = RuntimeEnvironment.getApplication();
        File storage = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, 8f));
        shadowOf(back).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(10,
                CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 30, 5000000,
                1280, 720, MediaRecorder.AudioEncoder.AAC, 128000, 44100, 1));
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // frames come as the device's clock runs (settle), not by moving the clock on: an endless animation doesn't speed time up
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(AppHarness::mediaInfo);
        // a fresh install: FileProvider's roots are read again for this device's folders (its cache is static)
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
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
        return launch(intent, -1);
    }

    /** Starts an activity over the current one, which is paused and stopped as on a device. */
    private Activity launch(Intent intent, int requestCode) {
        Frame frame = new Frame();
        frame.request = new Intent(intent);
        frame.requestCode = requestCode;
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) throw new IllegalArgumentException("nothing handles " + intent);
            ActivityInfo ai = ri.activityInfo;
            intent.setClassName(ai.packageName, ai.name);
        }
        Frame below = frameOf(current);
        if (below != null) below.controller.pause();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            frame.controller = Robolectric.buildActivity(cls, intent).setup();
            frames.add(frame);
            current = frame.controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        settle(50);
        surfaces(current.getWindow().getDecorView(), true);
        if (below != null) {
            surfaces(below.controller.get().getWindow().getDecorView(), false);
            below.controller.stop();
        }
        settle(300);
        return current;
    }

    /** The device's display: the surfaces of a screen's SurfaceViews and TextureViews are made when it shows and let go when it hides. */
    private static void surfaces(View view, boolean shown) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                if (shown) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                } else {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
        TextureView.SurfaceTextureListener listener = view instanceof TextureView ? ((TextureView) view).getSurfaceTextureListener() : null;
        if (listener != null && shown && ((TextureView) view).getSurfaceTexture() == null) {
            SurfaceTexture texture = new SurfaceTexture(false);
            ((TextureView) view).setSurfaceTexture(texture);
            listener.onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surfaces(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private Frame frameOf(Activity activity) {
        for (Frame frame : frames) {
            if (frame.controller.get() == activity) return frame;
        }
        return null;
    }

    /** Lets the main looper run ms milliseconds of app time in 50 ms frames, each with a layout pass, the user's answer to a permission request and a pause for the network threads. */
    public void settle(long ms) {
        for (long t = 0; t < Math.max(ms, 50); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (current != null) {
                layout();
                allow();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        if (current != null && finishStalledScrolls(current.getWindow().getDecorView())) layout();
    }

    /** A layout pass of the current screen, at its size (720 x 1280 before it has one). */
    private void layout() {
        View decor = current.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720, h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
    }

    /** The user taps allow on the system's dialog for the current screen's runtime permission request. */
    private void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] grants = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
    }

    /**
     * Robolectric sometimes stops delivering animation frames to a pager's smooth scroll in a
     * test that follows others in the same JVM; a pager still settling after settle() is moved to
     * the page it is scrolling to, as the frames would have done.
     */
    private boolean finishStalledScrolls(View view) {
        boolean moved = false;
        if (view instanceof ViewPager2 && ((ViewPager2) view).getScrollState() == ViewPager2.SCROLL_STATE_SETTLING) {
            ((ViewPager2) view).setCurrentItem(((ViewPager2) view).getCurrentItem(), false);
            shadowOf(Looper.getMainLooper()).idle();
            moved = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) moved |= finishStalledScrolls(((ViewGroup) view).getChildAt(i));
        }
        return moved;
    }

    /**
     * Does what the system does after a step, in the order the app asked: starts the activities the
     * current one asked for (each becomes current), answers the all-files settings page as a user
     * who allows, keeps a system picker waiting for a file (see file()), and does the same for what
     * a started activity asks for at once; when nothing was asked and the current activity
     * finished, destroys it and makes the one below current again, handing it the result it asked
     * for. Returns the first start asked for.
     */
    public Intent follow() {
        Intent first = null;
        for (int round = 0; round < 5; round++) {
            List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(current).getNextStartedActivityForResult()) != null; ) {
                shadowOf(current).getNextStartedActivity();
                // the system's permission dialog is answered by allow()
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) asked.add(0, next);
            }
            if (asked.isEmpty()) break;
            Activity caller = current;
            for (ShadowActivity.IntentForResult next : asked) {
                if (first == null) first = next.intent;
                answer(caller, next);
            }
        }
        if (first == null && current.isFinishing()) back(frameOf(current));
        return first;
    }

    private void answer(Activity caller, ShadowActivity.IntentForResult next) {
        Intent shown = next.intent.getParcelableExtra(Intent.EXTRA_INTENT); // the picker a chooser shows
        String action = String.valueOf((Intent.ACTION_CHOOSER.equals(next.intent.getAction()) && shown != null ? shown : next.intent).getAction());
        if (isOwn(next.intent)) {
            launch(next.intent, next.requestCode);
        } else if (action.contains("MANAGE_APP_ALL_FILES_ACCESS_PERMISSION") || action.contains("MANAGE_ALL_FILES_ACCESS_PERMISSION")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            shadowOf(caller).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
            settle(300);
        } else if (next.requestCode >= 0 && (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)
                || action.equals(Intent.ACTION_OPEN_DOCUMENT))) {
            pickerCaller = caller;
            picker = next.intent;
        }
    }

    /** Back: a shown dialog gets it first, else the current activity; then follow() returns to the screen below. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            current.onBackPressed();
        }
        settle(300);
    }

    /** Destroys a finished activity (and finished ones below it) and resumes the one below, handing it the result. */
    private void back(Frame top) {
        if (top == null) return;
        int i = frames.indexOf(top);
        Frame below = null;
        while (below == null && i > 0) {
            Frame candidate = frames.get(i - 1);
            if (candidate.controller.get().isFinishing()) {
                candidate.controller.destroy();
                frames.remove(candidate);
                i--;
            } else {
                below = candidate;
            }
        }
        top.controller.pause();
        surfaces(top.controller.get().getWindow().getDecorView(), false);
        top.controller.stop().destroy();
        frames.remove(top);
        if (below == null) return;
        Activity finished = top.controller.get();
        current = below.controller.get();
        below.controller.restart();
        if (top.requestCode >= 0) {
            shadowOf(current).receiveResult(top.request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        below.controller.resume();
        surfaces(current.getWindow().getDecorView(), true);
        settle(300);
    }

    private boolean isOwn(Intent intent) {
        if (intent.getComponent() != null) return exists(intent.getComponent().getClassName());
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** One step of the start command: "back", "file=path", "drag=id:from:to", "up", "id=text" (types), or a tap; then what follows it. */
    public Intent step(String step) {
        int eq = step.indexOf('=');
        if (step.equals("back")) {
            back();
        } else if (step.equals("up")) {
            up();
        } else if (step.startsWith("file=")) {
            file(new File(step.substring(eq + 1)));
        } else if (step.startsWith("drag=")) {
            String[] drag = step.substring(eq + 1).split(":");
            drag(drag[0], Float.parseFloat(drag[1]), Float.parseFloat(drag[2]));
        } else if (eq > 0) {
            type(step.substring(0, eq), step.substring(eq + 1));
        } else {
            tap(step);
        }
        return follow();
    }

    /**
     * Puts a finger on the shown view whose id name is id, at from percent of its width (three
     * quarters down), and moves it to to percent; it stays down until up().
     */
    public void drag(String id, float from, float to) {
        finger = find(top(), id);
        fingerDown = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, finger.getWidth() * from / 100);
        for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, finger.getWidth() * (from + (to - from) * i / 5) / 100);
        settle(300);
    }

    /** Lifts the finger that drag() put down. */
    public void up() {
        touch(MotionEvent.ACTION_UP, fingerX);
        finger = null;
        settle(300);
    }

    private void touch(int action, float x) {
        fingerX = x;
        MotionEvent event = MotionEvent.obtain(fingerDown, SystemClock.uptimeMillis(), action, x, finger.getHeight() * 0.75f, 0);
        finger.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Types text into the shown view whose id name is id. */
    public void type(String id, String text) {
        View view = find(top(), id);
        if (!(view instanceof TextView)) throw new IllegalArgumentException("no text field " + id + " on " + current);
        view.requestFocus();
        ((TextView) view).setText(text);
        settle(300);
    }

    /**
     * Puts a copy of a file of this machine on the device's shared storage (Download, Pictures or
     * Music by its kind) and in the media store, as the media scanner does; a system picker the
     * app waits on is answered with it. Returns the copy.
     */
    public File file(File source) {
        String mime = mime(source.getName());
        String folder = mime.startsWith("image/") ? Environment.DIRECTORY_PICTURES
                : mime.startsWith("audio/") ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOWNLOADS;
        File copy = new File(new File(Environment.getExternalStorageDirectory(), folder), source.getName());
        try {
            copy.getParentFile().mkdirs();
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Uri uri = media.add(copy, mime, folder);
        if (picker != null) {
            shadowOf(pickerCaller).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            picker = null;
            settle(300);
        }
        return copy;
    }

    private static String mime(String name) {
        String mime = URLConnection.guessContentTypeFromName(name);
        if (mime != null) return mime;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("mp3|m4a|aac|wav|ogg|flac|amr")) return "audio/" + (ext.equals("mp3") ? "mpeg" : ext);
        if (ext.matches("mp4|3gp|mkv|webm")) return "video/" + ext;
        return "application/octet-stream";
    }

    /** The torch of each camera, as the start command prints it. */
    public String torch() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        StringBuilder out = new StringBuilder("torch:");
        try {
            for (String id : manager.getCameraIdList()) out.append(shadowOf(manager).getTorchMode(id) ? " on" : " off");
        } catch (Exception e) {
            out.append(" ").append(e);
        }
        return out.toString();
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

    /** The content of the shown popup window, else the decor view of the shown dialog, else of the current activity. */
    public View top() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current.getWindow().getDecorView();
    }

    /** The texts on the screen, dialogs and a popup window included, and the latest toast. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), out);
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) collect(popup.getContentView(), out);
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

    /** What a player reads from a source: the length of a recording (an MPEG-4 file), else a 5 s track; nothing for a missing file. */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String name = ReflectionHelpers.getField(source, "dataSource");
        File file = null;
        if (name.startsWith("content://")) {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(name), new String[]{"_data"}, null, null, null)) {
                if (c != null && c.moveToFirst()) file = new File(c.getString(0));
            }
        } else if (name.startsWith("file://")) {
            file = new File(Uri.parse(name).getPath());
        } else if (name.startsWith("/")) {
            file = new File(name);
        }
        if (file != null && !file.isFile()) return null;
        long ms = file == null ? 0 : length(file);
        return new ShadowMediaPlayer.MediaInfo(ms > 0 ? (int) ms : 5000, 0);
    }

    /** The length in ms of an MPEG-4 file (a recording); 0 for anything else. */
    public static long length(File file) {
        try (SeekableByteChannel in = NIOUtils.readableChannel(file)) {
            MovieBox movie = MP4Demuxer.createMP4Demuxer(in).getMovie();
            return movie.getDuration() * 1000 / movie.getTimescale();
        } catch (Exception notMp4) {
            return 0;
        }
    }

    /**
     * What a device's recorder leaves in its output file: an MPEG-4 file of the recorded length
     * with silent AAC audio and, when a camera records, grey H.264 video at one frame a second.
     */
    static void writeRecording(File out, long ms, int width, int height) throws IOException {
        try (SeekableByteChannel channel = NIOUtils.writableChannel(out)) {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            if (width > 0) {
                MuxerTrack video = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
                H264Encoder encoder = H264Encoder.createH264Encoder();
                Picture grey = Picture.create(width, height, ColorSpace.YUV420J);
                for (long t = 0, n = 0; t < ms; t += 1000, n++) {
                    ByteBuffer frame = encoder.encodeIDRFrame(grey, ByteBuffer.allocate(encoder.estimateBufferSize(grey)));
                    video.addFrame(Packet.createPacket(frame, t, 1000, Math.min(1000, ms - t), n, Packet.FrameType.KEY, null));
                }
            }
            MuxerTrack audio = muxer.addAudioTrack(Codec.AAC, AudioCodecMeta.fromAudioFormat(AudioFormat.MONO_44K_S16_LE));
            // one silent AAC-LC frame (1024 samples at 44.1 kHz, mono) with its 7-byte ADTS header
            byte[] silence = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x00, 0x00, 0x00, 0x07};
            for (long n = 0; n * 1024 * 1000 / 44100 < ms; n++) {
                audio.addFrame(Packet.createPacket(ByteBuffer.wrap(silence), n * 1024, 44100, 1024, n, Packet.FrameType.KEY, null));
            }
            muxer.finish();
        }
        ShadowMediaMetadataRetriever.addMetadata(out.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /** The device's microphone and camera: a recorder that is started and stopped leaves a recording of the time it recorded (pauses left out). */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        private long recorded;
        private long since = -1;

        @Implementation
        @Override
        protected void start() {
            super.start();
            recorded = 0;
            since = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void pause() {
            recorded += SystemClock.uptimeMillis() - since;
            since = -1;
        }

        @Implementation
        protected void resume() {
            since = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (since >= 0) recorded += SystemClock.uptimeMillis() - since;
            since = -1;
            if (getOutputPath() == null) return;
            boolean camera = getVideoSource() == MediaRecorder.VideoSource.CAMERA || getVideoSource() == MediaRecorder.VideoSource.SURFACE;
            try {
                writeRecording(new File(getOutputPath()), recorded, camera ? Math.max(getVideoWidth(), 16) : 0,
                        camera ? Math.max(getVideoHeight(), 16) : 0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The media store (authority "media"): the files the scanner added, listed by collection (file, images, audio, video) or by id, and opened for reading. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                    + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " relative_path TEXT, duration INTEGER, is_music INTEGER)");
            return true;
        }

        Uri add(File file, String mime, String folder) {
            int type = mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
            String name = file.getName();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("mime_type", mime);
            row.put("media_type", type);
            row.put("_size", file.length());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("relative_path", folder + "/");
            row.put("duration", type == 2 || type == 3 ? length(file) : 0);
            row.put("is_music", type == 2 ? 1 : 0);
            long id = db.insert("files", null, row);
            Uri collection = type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : type == 2 ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : type == 3 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
            return Uri.withAppendedPath(collection, String.valueOf(id));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> where = new ArrayList<>();
            List<String> args = new ArrayList<>();
            if (selection != null && !selection.isEmpty()) {
                where.add("(" + selection + ")");
                if (selectionArgs != null) args.addAll(java.util.Arrays.asList(selectionArgs));
            }
            List<String> path = uri.getPathSegments();
            String[] kinds = {"images", "audio", "video"};
            for (int i = 0; i < kinds.length; i++) {
                if (path.contains(kinds[i])) where.add("media_type = " + (i + 1));
            }
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                where.add("_id = ?");
                args.add(last);
            }
            return db.query("files", projection, where.isEmpty() ? null : String.join(" AND ", where),
                    args.toArray(new String[0]), null, null, sortOrder);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
