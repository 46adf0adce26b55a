/*
 * Holds a lazily built Retrofit ApiService, and a helper that runs any Observable on the IO
 * scheduler and reports each result or error to a callback on the main thread. getApiService
 * builds the OkHttp client and the Retrofit instance on its first call, using the server address
 * LApp supplies. createRtRx, reached through the getInstance singleton, subscribes to the
 * Observables those calls return. The state number passed in is handed back unchanged so one
 * callback can tell several requests apart.
 */
package com.ralrelix.book.http;

import com.base.mclibrary.bean.BaseModel;
import com.yl.vlibrary.app.LApp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit + RxJava2 请求，基础地址为配置中的服务器地址(LApp.getServer)
 */
public class RtRxOkHttp {

    public interface ApiService {
        /**
         * 问题反馈，返回{code, msg}
         */
        @POST("feedback")
        Observable<BaseModel> setFeedback(@Body RequestBody body);
    }

    public interface RtRxCallBack {
        /**
         * @param o      请求成功时为返回的对象，失败时为异常
         * @param status 是否成功
         * @param state  调用时传入的请求标识
         */
        void onGetting(Object o, boolean status, int state);
    }

    private static RtRxOkHttp instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posting to a main-looper handler makes this executor, once wrapped by Schedulers.from,
     * deliver results on the UI thread.
     */
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };
    /**
     * Static and created once; the server address is read only on the first getApiService call, so
     * a later change in LApp is not picked up.
     */
    private static ApiService apiService;

    public static synchronized RtRxOkHttp getInstance() {
        if (instance == null) {
            instance = new RtRxOkHttp();
        }
        return instance;
    }

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            String server = LApp.getInstance().getServer();
            // Retrofit rejects a base URL whose path does not end in a slash, so one is added; a
            // server ending in /api becomes /api/, and feedback then resolves to /api/feedback.
            if (!server.endsWith("/")) server = server + "/";
            // Connect timeout 15 seconds and read timeout 30 seconds; no interceptors are added.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(server)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * 在IO线程请求，在主线程回调
     */
    public void createRtRx(Observable observable, final RtRxCallBack callBack, final int state) {
        // The Observable is raw, so each emitted item arrives as Object and the caller casts it,
        // e.g. to BaseModel for setFeedback.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(mainExecutor))
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (callBack != null) callBack.onGetting(o, true, state);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The error path passes the Throwable in the same slot as a result, so
                        // callers check status before casting.
                        if (callBack != null) callBack.onGetting(throwable, false, state);
                    }
                });
    }
}
