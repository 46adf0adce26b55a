// Stand-in for MediaLoader (com.jiajunhui.xapp.medialoader): not the real library.
package com.jiajunhui.xapp.medialoader;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.jiajunhui.xapp.medialoader.bean.FileResult;
import com.jiajunhui.xapp.medialoader.callback.OnFileLoaderCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files known to the external media store (MediaStore.Files), newest first, on a
 * worker thread, and hands the result to the callback on the main thread. Callers filter the
 * items (for example by suffix) themselves.
 */
public class MediaLoader {

    private static final MediaLoader loader = new MediaLoader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaLoader() {
    }

    public static MediaLoader getLoader() {
        return loader;
    }

    public void loadFiles(Activity activity, final OnFileLoaderCallBack callBack) {
        final ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FileResult result = queryFiles(resolver);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(result);
                    }
                });
            }
        }, "MediaLoader").start();
    }

    private FileResult queryFiles(ContentResolver resolver) {
        List<FileItem> items = new ArrayList<>();
        long totalSize = 0;
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, MediaStore.Files.FileColumns.DATA + " IS NOT NULL", null,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(2);
                    if (path == null) continue;
                    String name = cursor.getString(1);
                    if (name == null) name = new File(path).getName();
                    long size = cursor.getLong(3);
                    items.add(new FileItem(cursor.getInt(0), name, path, size, cursor.getLong(4), cursor.getString(5)));
                    totalSize += size;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return new FileResult(totalSize, items);
    }
}
