package com.ralrelix.reader.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程单次定时：start(秒) 到时后回调 TimeCallBack(回调被置空后不再回调)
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
     * @param seconds 秒
     */
    public void start(int seconds) {
        start((float) seconds);
    }

    /**
     * @param seconds 秒
     */
    public void start(float seconds) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, (long) (seconds * 1000));
    }
}
