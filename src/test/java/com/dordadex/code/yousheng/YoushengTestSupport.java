package com.dordadex.code.yousheng;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.yl.frame.AppHarness;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the yousheng module tests, on the host's device (AppHarness): its microphone records, its players read a recording's length. */
final class YoushengTestSupport {
    private YoushengTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device, with microphone and files permissions granted earlier. */
    static AppHarness device() {
        AppHarness device = new AppHarness();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_AUDIO");
        return device;
    }

    static File musicDir(String sub) {
        return new File(app().getExternalFilesDir(Environment.DIRECTORY_MUSIC), sub);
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

    /** How many 1.5 s takes (settle(1500) while recording) a recording holds. */
    static long takes(String path) {
        return Math.round(AppHarness.length(new File(path)) / 1500.0);
    }

    /** Waits for a screen's background save to set its result, then goes back to the screen below, which gets it. */
    static void savedThenBack(AppHarness device) {
        for (int i = 0; i < 50 && shadowOf(device.current).getResultCode() != Activity.RESULT_OK; i++) {
            device.settle(100);
        }
        device.back();
        device.follow();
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
    static void createBook(AppHarness device, String title) {
        device.tap("tv_create");
        device.type("mc_et_input", title);
        device.tap("mc_tv_right");
    }

    /** Creates a book on the shelf and opens its project in the book editor. */
    static YoushengAudioBookRecorderActivity openNewBook(AppHarness device, String title) {
        device.start("com.yl.frame.yousheng.bookrecord");
        createBook(device, title);
        return (YoushengAudioBookRecorderActivity) device.launch(new Intent(app(), YoushengAudioBookRecorderActivity.class)
                .putExtra("audioBookFilePath", newestBookJson(title).getAbsolutePath()));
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
