/*
 * Requests a full-screen splash ad from the bytedance open ad SDK and places its view inside a
 * caller-supplied container. loadSplashAd first checks the ADUtils gate, then builds a slot sized
 * to the screen and requests the ad. On a successful load it calls getAd and passes the ad to
 * showSplash, which stores it in a static field, wires the show and close listeners, and attaches
 * the view. destoryAd later releases the stored ad.
 */
package com.yl.vlibrary.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yl.vlibrary.ad.util.ADUtils;
import com.yl.vlibrary.ad.util.UIUtils;

public class AdSplashManager {
    /**
     * Holds the most recently shown ad so that destoryAd can release it; it is shared by every
     * call.
     */
    static CSJSplashAd mCsjSplashAd;

    public interface OnSplashAdCallBack {
        void loadFailed();

        void loadSuccess();

        void loadDismiss();
        void getAd();
    }

    /**
     * Counts every loadSplashAd call, retries included, and nothing shown resets it. The first
     * call makes it 1, so a render failure retries; that retry makes it 2, so a second failure
     * reports loadFailed.
     */
    public static int tryNum = 0;

    public static void loadSplashAd(Activity activity, String codeId, ViewGroup frameLayout, OnSplashAdCallBack onSplashAdCallBack) {
        tryNum++;
        // When the ADUtils check fails, loadFailed is reported and no request is sent.
        if (!new ADUtils("GMSplashAd", activity).regex()) {
            onSplashAdCallBack.loadFailed();
            return;
        }
        // The accepted image size is the full screen width and height in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.getScreenHeightInPx(activity))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.e("qyh", "开屏成功==");
                // getAd fires as soon as an ad arrives; loadSuccess waits until onSplashAdShow.
                onSplashAdCallBack.getAd();
                showSplash(activity, ad, frameLayout, onSplashAdCallBack);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                onSplashAdCallBack.loadFailed();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.e("qyh", "开屏失败==" + error.getCode() + "  " + error.getMsg());
                // 渲染失败时最多重试一次
                if (tryNum < 2) {
                    loadSplashAd(activity, codeId, frameLayout, onSplashAdCallBack);
                } else {
                    onSplashAdCallBack.loadFailed();
                }
            }
        }, 3500);
    }

    private static void showSplash(Activity activity, CSJSplashAd ad, ViewGroup frameLayout, OnSplashAdCallBack onSplashAdCallBack) {
        if (ad != null) {
            mCsjSplashAd = ad;
            ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd splashAd) {
                    onSplashAdCallBack.loadSuccess();
                }

                @Override
                public void onSplashAdClose(CSJSplashAd splashAd, int i) {
                    Log.e("qyh", "qyh==========onSplashAdClose");
                    // Close types 1, 2 and 3 all end in loadDismiss; any other value notifies no
                    // one.
                    if (i == 1) {// 跳过
                        Log.e("qyh", "qyh==========CLICK_SKIP");
                        onSplashAdCallBack.loadDismiss();
                    } else if (i == 2) {// 倒计时到时间
                        Log.e("qyh", "qyh==========COUNT_DOWN_OVER");
                        onSplashAdCallBack.loadDismiss();
                    } else if (i == 3) {// 点击跳转
                        Log.e("qyh", "qyh==========CLICK_JUMP");
                        onSplashAdCallBack.loadDismiss();
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd splashAd) {

                }
            });
            View splashView = ad.getSplashView();
            // The view is detached from any previous parent first, because Android throws if a
            // View that already has a parent is added to another ViewGroup.
            UIUtils.removeFromParent(splashView);
            frameLayout.removeAllViews();
            frameLayout.addView(splashView);
        } else {
            onSplashAdCallBack.loadFailed();
        }
    }

    public static void destoryAd() {
        // The ad is destroyed and the field cleared only when both the ad and its mediation
        // manager exist.
        if (null != mCsjSplashAd && null != mCsjSplashAd.getMediationManager()) {
            mCsjSplashAd.getMediationManager().destroy();
            mCsjSplashAd = null;
        }
    }

}
