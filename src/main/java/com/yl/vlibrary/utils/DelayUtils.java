/*
 * Runs a one-shot timer on the main thread. startFloat cancels any pending run and schedules a new
 * one, and when the timer fires, the callback set at that moment is called if there is one.
 * Clearing the callback also cancels the pending run.
 */
package com.yl.vlibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程单次定时：时间到后回调TimeCallBack(回调被置空后不再回调)
 */
public class DelayUtils {

    public interface TimeCallBack {
        void onTimeEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeCallBack timeCallBack;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (timeCallBack != null) {
                timeCallBack.onTimeEnd();
            }
        }
    };

    public void setTimeCallBack(TimeCallBack timeCallBack) {
        this.timeCallBack = timeCallBack;
        if (timeCallBack == null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * @param millis 毫秒
     */
    public void startFloat(int millis) {
        // Removing first makes a restart replace the earlier countdown instead of firing twice.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, millis);
    }
}
