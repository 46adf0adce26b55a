/*
 * Opens the system gallery for one image and resolves the chosen content to a file path the caller
 * can read. startSelect stores the listener and starts the pick activity. The host forwards its
 * onActivityResult, which ignores other request codes and reports select(0) on cancel or failure,
 * or select(1, path) on success. getPath tries a file: URI's own path first, then the MediaStore
 * DATA column when it names an existing file, and last copies the stream into the app's private
 * files folder.
 */
package com.base.mclibrary.utils.function;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery. The host must pass its onActivityResult here; the listener
 * then gets select(1, path) with the picture's file path, or select(0) when nothing was chosen.
 */
public class PicSelectUtils {
    /**
     * onActivityResult acts only on this code, so it must not clash with other request codes the
     * host activity uses.
     */
    public static final int REQUEST_PICK = 10020;

    public enum PicType {
        FilePath
    }

    public interface OnSelectListener {
        void select(int code, Object... data);
    }

    private Activity activity;
    private OnSelectListener listener;
    private PicType picType = PicType.FilePath;

    public PicSelectUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param crop  kept for the call form; pictures are returned uncropped
     * @param count number of pictures wanted (one is picked)
     */
    public void startSelect(boolean crop, int count, OnSelectListener listener, PicType picType) {
        this.listener = listener;
        this.picType = picType;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null listener means startSelect was never called on this instance, so the result is
        // dropped without any callback.
        if (requestCode != REQUEST_PICK || listener == null) return;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            listener.select(0);
            return;
        }
        String path = getPath(data.getData());
        if (path == null) {
            listener.select(0);
        } else {
            listener.select(1, path);
        }
    }

    private String getPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor and skips the close when query returns null.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    // DATA can name a path that is gone or not readable as a file, so it is
                    // checked with exists(); on failure the code falls through to the copy below.
                    if (path != null && new File(path).exists()) return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No readable file path: copy the picture into the app's files.
        File dir = new File(activity.getFilesDir(), "pic_select");
        dir.mkdirs();
        // Naming by current milliseconds keeps picks made in different milliseconds in separate
        // files; the .jpg suffix is fixed whatever the picture's real format.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream may return null; the caller then reports select(0).
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            // The copy stays in the app's own storage, and nothing in this class removes it.
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
