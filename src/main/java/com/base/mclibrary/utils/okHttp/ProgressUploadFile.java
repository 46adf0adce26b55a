/*
 * Uploads one file with extra form fields as a multipart POST through the shared client, reporting
 * progress while the body is written. updateORC1 builds the multipart body, wraps it in
 * ProgressRequestBody and enqueues it. The wrapper counts bytes as they pass through a forwarding
 * sink and reports the running count. Both the progress and result callbacks run off the main
 * thread, so callers must switch threads before touching views.
 */
package com.base.mclibrary.utils.okHttp;

import com.base.mclibrary.port.InternetCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Multipart upload with progress. Callbacks run on OkHttp's worker thread.
 */
public class ProgressUploadFile {

    public interface ReqProgressCallBack {
        void onProgress(long total, long current);
    }

    /**
     * POSTs the form fields of params plus the file (part "file") to url. Progress reports the
     * bytes of the whole request body; the callback gets the reply body and the HTTP code.
     */
    public void updateORC1(String url, File file, final ReqProgressCallBack progressCallBack, Map<String, String> params, final InternetCallBack callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values go out as empty strings, because a text form part needs a value.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // Part name "file", the file's own name as filename, sent as generic binary.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        RequestBody body = new ProgressRequestBody(builder.build(), progressCallBack);
        Request request = new Request.Builder().url(url).post(body).build();
        InternetInterface.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no HTTP status, so the code is -1.
                if (callBack != null) callBack.onGetting(false, e.getMessage(), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body() != null ? response.body().string() : "";
                if (callBack != null) callBack.onGetting(response.isSuccessful(), result, response.code());
            }
        });
    }

    /**
     * Hands content type and length to the multipart body and only steps into writing.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ReqProgressCallBack callBack;

        ProgressRequestBody(RequestBody delegate, ReqProgressCallBack callBack) {
            this.delegate = delegate;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The multipart length includes part headers and boundaries, so progress covers the
            // whole request, not only the file bytes; -1 when unknown, and then no progress is
            // sent.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                // Starts at zero in each writeTo call, so a request body written again starts its
                // count again.
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are passed on first, so progress reports only what the sink accepted.
                    super.write(source, byteCount);
                    // With a total of 10000 and writes of 8192 then 1808 bytes, onProgress gets
                    // (10000, 8192) then (10000, 10000).
                    written += byteCount;
                    if (callBack != null && total > 0) {
                        callBack.onProgress(total, written);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            // Without this flush the last bytes would stay in the buffer, never reach the real
            // sink and never be counted.
            buffered.flush();
        }
    }
}
