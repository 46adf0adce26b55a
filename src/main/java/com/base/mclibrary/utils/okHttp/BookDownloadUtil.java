/*
 * Runs several OkHttp downloads at once, each keyed by a caller id, and reports to one listener on
 * the main thread. calls holds the running Call for each id, so an id can't start twice and
 * removeCall can cancel it. partFiles holds the target file of a download that has begun writing,
 * and is cleared only after a full write, so a stopped or failed id keeps its entry. A later
 * download of that id asks for bytes from the file's current length and appends when the server
 * answers 206; any other success rewrites the file. Map access goes through this object's monitor
 * because OkHttp callbacks run on worker threads.
 */
package com.base.mclibrary.utils.okHttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files in parallel, each known by an id. One listener (setListener) gets every
 * event on the main thread. removeCall stops a download; starting the same id again continues a
 * stopped file where it ended when the server accepts ranges.
 */
public class BookDownloadUtil {
    /**
     * Created on the first get() and shared afterwards.
     */
    private static BookDownloadUtil downloadUtil;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An id is present here only while its call is running.
     */
    private final Map<String, Call> calls = new HashMap<>();
    /** Files of stopped downloads, by id. */
    private final Map<String, File> partFiles = new HashMap<>();
    /**
     * Read inside runnables posted to the main thread, so a listener replaced mid-download gets
     * the remaining events.
     */
    private OnDownloadListener listener;

    public static BookDownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new BookDownloadUtil();
        }
        return downloadUtil;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String id, String path);

        void onDownloading(String id, int progress);

        void onDownloadFailed(String id);

        /**
         * Name and size (bytes, -1 when unknown) of the file, once the server answered.
         */
        void getFileInfo(String id, String title, long fileSize);
    }

    public void setListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * @param fileName name to save as; null takes it from the reply (Content-Disposition) or url
     */
    public synchronized void download(final String url, final String saveDir, final String fileName, final String id) {
        // A request for an id that is already running is ignored, with no callback.
        if (calls.containsKey(id)) return;
        Request.Builder builder = new Request.Builder().url(url);
        final File part = partFiles.get(id);
        // Resume offset: a stopped part of 4096 bytes gives start 4096 and the header
        // "bytes=4096-"; a missing or empty file gives 0 and no header.
        final long start = part != null && part.exists() ? part.length() : 0;
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = InternetInterface.getClient().newCall(builder.build());
        // The call is registered before enqueue so removeCall can cancel it at once.
        calls.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After removeCall and a fresh download of the same id, this stale callback must
                // not drop the new call; finish removes the entry only when it is still this call.
                finish(id, call);
                // A cancel from removeCall reports nothing, so only real failures reach
                // onDownloadFailed.
                if (!call.isCanceled()) failed(id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        finish(id, call);
                        failed(id);
                        return;
                    }
                    // Appends only when resuming and the server honoured the range with 206; a 200
                    // carries the whole file, so the file is overwritten from the start.
                    boolean append = start > 0 && response.code() == 206;
                    String name = fileName;
                    if (TextUtils.isEmpty(name)) {
                        // When resuming, the earlier file's name is reused so appended bytes land
                        // in the same file inside saveDir.
                        name = append ? part.getName() : getFileName(url, response);
                    }
                    File dir = new File(saveDir);
                    if (!dir.exists()) dir.mkdirs();
                    final File file = new File(dir, name);
                    long length = response.body().contentLength();
                    // contentLength counts only this reply's bytes, so on resume the offset is
                    // added: start 4096 plus 6000 remaining gives 10096. An unknown length gives
                    // -1, and then no progress events are sent.
                    final long total = length > 0 ? (append ? start + length : length) : -1;
                    final String title = name;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.getFileInfo(id, title, total);
                        }
                    });
                    synchronized (BookDownloadUtil.this) {
                        // Recorded before writing starts, so a broken or cancelled stream leaves
                        // the part known for a later resume.
                        partFiles.put(id, file);
                    }
                    // Counting from the offset keeps progress relative to the whole file.
                    long sum = append ? start : 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file, append)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Percent of the whole file: sum 5048 of total 10096 gives 50.
                                // Multiplying in long before dividing keeps integer precision
                                // without overflow.
                                final int progress = (int) (sum * 100 / total);
                                // One event per percent step instead of one per 8 KB read.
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
                    }
                    synchronized (BookDownloadUtil.this) {
                        // A finished file is no longer a part, so a later download of this id
                        // starts from zero.
                        partFiles.remove(id);
                    }
                    finish(id, call);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDownloadSuccess(id, file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    finish(id, call);
                    // Once removeCall cancels, the stream read throws; that is treated as a stop,
                    // not a failure.
                    if (!call.isCanceled()) failed(id);
                } finally {
                    // Closes the response on every path, including the early return for a failed
                    // reply.
                    response.close();
                }
            }
        });
    }

    /**
     * Stops the download of this id; the part already written is kept for a later download.
     */
    public synchronized void removeCall(String id) {
        // The entry is removed before cancelling, and the part file stays in partFiles for a later
        // resume.
        Call call = calls.remove(id);
        if (call != null) {
            call.cancel();
        }
    }

    private synchronized void finish(String id) {
        calls.remove(id);
    }

    private synchronized void finish(String id, Call call) {
        if (calls.get(id) == call) calls.remove(id);
    }

    private static String safeName(String name) {
        // Keeps only the text after the last / or \, so "a/../b.pdf" becomes "b.pdf"; "." and ".."
        // become empty, and the caller then falls back to another name.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return ".".equals(name) || "..".equals(name) ? "" : name;
    }

    private void failed(final String id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloadFailed(id);
            }
        });
    }

    /**
     * Tries the name in this order: filename*, then filename from Content-Disposition, then the
     * last URL path segment, then download_ plus the current milliseconds.
     */
    private static String getFileName(String url, Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            String lower = disposition.toLowerCase();
            int index = lower.indexOf("filename*=");
            String name = null;
            if (index >= 0) {
                // 10 is the length of "filename*="; the value takes a form like
                // UTF-8''report%20one.pdf, and the text after '' is kept, decoding below to
                // "report one.pdf".
                name = disposition.substring(index + 10);
                int quote = name.indexOf("''");
                if (quote >= 0) name = name.substring(quote + 2);
            } else if ((index = lower.indexOf("filename=")) >= 0) {
                // 9 is the length of "filename=".
                name = disposition.substring(index + 9);
            }
            if (name != null) {
                // Any further parameters after a semicolon are cut off.
                int end = name.indexOf(';');
                if (end >= 0) name = name.substring(0, end);
                name = name.replace("\"", "").trim();
                try {
                    // If decoding fails the raw name is kept; decoding also turns '+' into a
                    // space.
                    name = URLDecoder.decode(name, "UTF-8");
                } catch (Exception ignored) {
                }
                name = safeName(name);
                if (!TextUtils.isEmpty(name)) return name;
            }
        }
        // response.request() is the final request after redirects, so the name comes from the
        // address that actually served the file.
        String path = response.request().url().encodedPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception ignored) {
        }
        name = safeName(name);
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis();
        }
        return name;
    }
}
