/*
 * Entry points for full-screen ads that never show one. The three-argument constructor reports
 * false to its callback straight away. init only checks the GMInterstitialFullAd switch through
 * ADUtils.
 */
package com.yl.vlibrary.ad;

import android.app.Activity;
import android.content.Context;

import com.yl.vlibrary.ad.util.ADUtils;

/**
 * 插屏/全屏广告。没有广告服务：不展示，回调结果为false
 */
public class Ad_Screen_Utils {

    public interface CQP {
        // b：是否展示了广告
        void success(boolean b);
    }

    public Ad_Screen_Utils() {
    }

    /**
     * 展示全屏广告，结束后回调(无广告时立即回调false)
     */
    public Ad_Screen_Utils(Context context, boolean show, CQP cqp) {
        // 没有可用广告
        if (cqp != null) {
            // Runs synchronously inside the constructor, so the callback fires before the new
            // object reaches the caller.
            cqp.success(false);
        }
    }

    /**
     * 页面进入时的插屏广告
     */
    public void init(Activity activity) {
        if (!new ADUtils("GMInterstitialFullAd", activity).regex()) {
            return;
        }
        // 没有可用的广告位，不展示
    }
}
