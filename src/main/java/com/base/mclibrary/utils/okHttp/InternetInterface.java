/*
 * Holds the one OkHttpClient that the okHttp helpers share, and sends form-encoded POST requests
 * with it. request enqueues the call, then hands post the success flag, the body text or error
 * message, and the caller's request code. post switches to the activity's UI thread, and drops the
 * result when the callback or activity is null or the activity is finishing.
 */
package com.base.mclibrary.utils.okHttp;

import android.app.Activity;

import com.base.mclibrary.port.InternetCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POST requests. The callback runs on the activity's UI thread with the response body (or
 * the error text) and the request code passed in.
 */
public class InternetInterface {
    /**
     * Built on first use and shared by the download and upload classes through getClient.
     */
    private static OkHttpClient client;

    /**
     * Package-private, so only classes in this package reach the shared client; connect times out
     * after 15 seconds, reads and writes after 30.
     */
    static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static void request(final Activity activity, String url, FormBody.Builder builder, final int requestCode, final InternetCallBack callBack) {
        if (builder == null) {
            // A null builder still sends a POST, with an empty form body.
            builder = new FormBody.Builder();
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(activity, callBack, false, e.getMessage(), requestCode);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() blocks, so the body is read here on the worker thread; a non-2xx reply
                // still passes its body, with ok false.
                String body = response.body() != null ? response.body().string() : "";
                post(activity, callBack, response.isSuccessful(), body, requestCode);
            }
        });
    }

    private static void post(Activity activity, final InternetCallBack callBack, final boolean ok, final String body, final int code) {
        // Checked before switching threads, so a finishing activity gets no callback.
        if (callBack == null || activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onGetting(ok, body, code);
            }
        });
    }
}
