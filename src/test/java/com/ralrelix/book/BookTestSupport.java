package com.ralrelix.book;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.AppHarness;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Shared steps of the book module tests, on the host's device (AppHarness): a file put on its shared storage and media store, a list item. */
public class BookTestSupport {

    /** The device, with the storage permissions granted earlier. */
    public static AppHarness device() {
        AppHarness app = new AppHarness();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        return app;
    }

    /** A file with this content, put on the device as the user's file (AppHarness.file); returns the device's copy. */
    public static File makeFile(AppHarness app, String name, byte[] data) throws IOException {
        File source = new File(Files.createTempDirectory("book").toFile(), name);
        Files.write(source.toPath(), data);
        return app.file(source);
    }

    /** Lays the list out and returns the item view at position. */
    public static View item(RecyclerView recy, int position) {
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no item " + position);
        return holder.itemView;
    }

    public static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
