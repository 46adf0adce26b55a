/*
 * Sends form POST requests to the configured server and hands the results back on the main thread.
 * Each public request method starts from baseParams, which adds appid, channel, version and
 * deviceTag, using empty strings for anything missing. It then adds its own fields and calls post
 * with a UrlCenter address. post builds the request and enqueues it on one lazily created shared
 * OkHttpClient. Success is posted for 2xx replies, and other outcomes go through deliverFail,
 * which drops them when no callback was given.
 */
package com.yl.vlibrary.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.UrlCenter;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.LogK;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 与配置的服务端(app_config.json 的 server)交互：版本状态、广告开关、在线配置、问题反馈、数据记录
 * 请求为异步POST表单，结果回调在主线程
 */
public class UserInfo {

    /**
     * Created once and shared by all instances, so connections and threads are pooled across
     * requests.
     */
    private static OkHttpClient client;
    /**
     * Bound to the main looper; results are posted here, so Success and fail run on the UI thread
     * even though OkHttp calls back on its own threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Success {
        // result：返回的内容；iv：返回头"iv"(没有时为空字符串)
        void Success(String result, String iv);

        void fail(int code, String msg);
    }

    /**
     * synchronized, so two first calls on different threads cannot each build a client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private FormBody.Builder baseParams() {
        FormBody.Builder builder = new FormBody.Builder();
        LApp app = LApp.getInstance();
        // A null LApp gives empty strings instead of throwing, so requests can still be built
        // before onCreate has run.
        builder.add("appid", app == null ? "" : app.getAppid());
        builder.add("channel", LApp.getChannel());
        // The version comes from the package; a null context or a null name becomes an empty
        // string.
        String version = LApp.getContext() == null ? null : AppUtil.getAppVersionName(LApp.getContext());
        builder.add("version", version == null ? "" : version);
        builder.add("deviceTag", app == null || app.getDeviceTag() == null ? "" : app.getDeviceTag());
        return builder;
    }

    /**
     * 版本停用状态(返回BeanAd)
     */
    public void getStopInfo(String id, Success success) {
        FormBody.Builder builder = baseParams();
        builder.add("id", id == null ? "" : id);
        post(UrlCenter.STOP_INFO, builder, success);
    }

    /**
     * 广告位开关(返回BeanAd)
     */
    public void getAdStatus(String id, Success success) {
        FormBody.Builder builder = baseParams();
        builder.add("id", id == null ? "" : id);
        // Sends "true" only when LApp exists and isVpn is set, and "false" otherwise.
        builder.add("isVpn", String.valueOf(LApp.getInstance() != null && LApp.getInstance().isVpn));
        post(UrlCenter.AD_STATUS, builder, success);
    }

    /**
     * 在线广告配置(返回ConfigOnLineBean)
     */
    public void getOnLineConfig(Success success) {
        post(UrlCenter.ONLINE_CONFIG, baseParams(), success);
    }

    /**
     * 问题反馈
     */
    public void toProblem(String content, String phone, Success success) {
        FormBody.Builder builder = baseParams();
        builder.add("content", content == null ? "" : content);
        builder.add("phone", phone == null ? "" : phone);
        post(UrlCenter.FEEDBACK, builder, success);
    }

    /**
     * 记录一个事件，不关心结果
     */
    public void recordData(Context context, int type) {
        FormBody.Builder builder = baseParams();
        builder.add("type", String.valueOf(type));
        // With a null callback, both outcomes are dropped: success by the null check in onResponse
        // and failure by deliverFail.
        post(UrlCenter.RECORD_DATA, builder, null);
    }

    private void post(String url, FormBody.Builder builder, final Success success) {
        Request request;
        try {
            // url throws IllegalArgumentException for an empty or malformed address, such as an
            // unset server, and that is caught below.
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (Exception e) {
            // 地址无效(如未配置server)
            LogK.e("UserInfo url error " + url + " " + e);
            // Even this synchronous failure is posted, so fail never runs inside the caller's own
            // stack.
            deliverFail(success, -1, "服务地址无效");
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogK.e("UserInfo request fail " + url + " " + e);
                deliverFail(success, -1, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    // The body is read fully on the OkHttp thread, because a body can be read only
                    // once and not after close.
                    String body = response.body() == null ? "" : response.body().string();
                    // A missing iv header becomes an empty string, never null.
                    String iv = response.header("iv", "");
                    // True only for 2xx codes; a 404, for example, reaches fail with code 404 and
                    // the message 请求失败(404).
                    if (response.isSuccessful()) {
                        if (success != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // body and iv are locals read before the response is closed,
                                    // so the posted callback does not touch the response.
                                    success.Success(body, iv);
                                }
                            });
                        }
                    } else {
                        deliverFail(success, code, "请求失败(" + code + ")");
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported like a network failure, with
                    // code -1.
                    deliverFail(success, -1, "网络连接失败，请稍后重试");
                } finally {
                    // Closed in finally, so the connection is released whether the read succeeded
                    // or threw.
                    response.close();
                }
            }
        });
    }

    private void deliverFail(final Success success, final int code, final String msg) {
        // A null callback drops the failure silently.
        if (success == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                success.fail(code, msg);
            }
        });
    }
}
