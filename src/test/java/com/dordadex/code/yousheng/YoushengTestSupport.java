package com.dordadex.code.yousheng;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the yousheng module tests: the test plays the device (microphone bytes, 5 s tracks). */
final class YoushengTestSupport {
    private YoushengTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Shell library started; every data source is a playable 5 second track; microphone and files permissions are granted. */
    static void device() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowEnvironment.addExternalDir("sdcard"); // shared storage exists (all-files access is asked against it)
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_AUDIO");
    }

    static File musicDir(String sub) {
        return new File(app().getExternalFilesDir(Environment.DIRECTORY_MUSIC), sub);
    }

    /** Starts the screen the shell opens through the given action. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startByAction(String action) throws Exception {
        Intent intent = new Intent(action).setPackage(app().getPackageName());
        String cls = app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(cls), intent).setup().get();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** What the microphone would have written to the recorder's output file. */
    static void micWrites(Activity recorderScreen, String pathField, String voice) throws Exception {
        write(new File((String) field(recorderScreen, pathField)), voice);
    }

    /** Moves the clock on (names carry millisecond stamps) and runs what is due on the main thread. */
    static void tick() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a background save of the screen to hand back its result. */
    static Intent awaitResult(Activity a) throws Exception {
        for (int i = 0; i < 200 && shadowOf(a).getResultCode() != Activity.RESULT_OK; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getResultIntent();
    }

    static List<File> list(File dir, String suffix) {
        List<File> out = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(suffix)) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** Types a name into the shelf's "new book" prompt and confirms it. */
    static void createBook(YoushengBookLibraryActivity shelf, String title) {
        shelf.findViewById(R.id.tv_create).performClick();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) prompt.findViewById(R.id.mc_et_input)).setText(title);
        prompt.findViewById(R.id.mc_tv_right).performClick();
        tick();
    }

    /** The newest project file of a book on the shelf. */
    static File newestBookJson(String title) {
        File newest = null;
        for (File f : list(musicDir("AudioBooks"), ".json")) {
            if (f.getName().startsWith(title + "_") && (newest == null || f.getName().compareTo(newest.getName()) > 0)) {
                newest = f;
            }
        }
        return newest;
    }
}
