/*
 * Downloads one URL into saveDir with OkHttp, streaming the body to disk. It reports percent
 * progress, success with the absolute path, or failure with a message, all on the main thread. It
 * keeps no state between calls, so each call stands alone, can't be cancelled through this class
 * and always writes the file from the start.
 */
package com.base.mclibrary.utils.okHttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file into a folder. The listener runs on the main thread and gets the id given
 * to download.
 */
public class DownloadUtil {
    /**
     * Created on the first get(); it holds only the main-thread handler.
     */
    private static DownloadUtil downloadUtil;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String id, String path);

        void onDownloading(String id, int progress);

        void onDownloadFailed(String errorMessage);
    }

    /**
     * @param url      file address
     * @param saveDir  folder, created when missing
     * @param fileName name to save as; empty takes the last segment of the url
     * @param id       handed back to the listener
     */
    public void download(final String url, final String saveDir, String fileName, final String id, final OnDownloadListener listener) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            if (fileName.contains("?")) fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        final String name = fileName;
        Request request = new Request.Builder().url(url).build();
        InternetInterface.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The listener gets the IOException's message, which can be null.
                failed(listener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A 404 reply gives "HTTP 404"; the response is closed here because the
                    // finally block below is not reached on this path.
                    failed(listener, "HTTP " + response.code());
                    response.close();
                    return;
                }
                File dir = new File(saveDir);
                if (!dir.exists()) dir.mkdirs();
                final File file = new File(dir, name);
                byte[] buf = new byte[8192];
                // -1 when the length is unknown; then only success or failure is reported, with no
                // progress.
                long total = response.body().contentLength();
                long sum = 0;
                int lastProgress = -1;
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent done: 3 MB written of 12 MB gives 25.
                            final int progress = (int) (sum * 100 / total);
                            // Posts only when the integer percent changes, not for every 8 KB
                            // read.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) listener.onDownloading(id, progress);
                                    }
                                });
                            }
                        }
                    }
                    fos.flush();
                    // Reached only when the whole body was read and written without an exception.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDownloadSuccess(id, file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    // A read or write error reports the exception's message, and the partly
                    // written file is left in place.
                    failed(listener, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Moves the failure to the main thread; a null listener drops it.
     */
    private void failed(final OnDownloadListener listener, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloadFailed(msg);
            }
        });
    }
}
