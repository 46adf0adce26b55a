/*
 * Entry points for feed ads, none of which loads an ad. preAD checks the GMNativeAd switch through
 * ADUtils and whether LoopAd has any feed ids, then returns. All three show_ad overloads end in
 * the five-argument one, which empties and hides the container. cancelTag takes a tag's list out
 * of the shared showingAds map while holding its lock, then destroys each ad.
 */
package com.yl.vlibrary.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.yl.vlibrary.ad.util.ADUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告。没有广告服务：容器清空并隐藏，Listener不会回调
 */
public class Ad_Feed_Utils {

    // 各场景(tag)正在展示的广告，页面关闭时由cancelTag销毁
    private static final Map<String, List<TTFeedAd>> showingAds = new HashMap<>();

    public interface Listener {
        void success(TTFeedAd ad);
    }

    /**
     * 预加载信息流广告
     */
    public void preAD(Activity activity) {
        if (!new ADUtils("GMNativeAd", activity).regex()) {
            return;
        }
        // 没有可用的广告位，不预加载
        if (LoopAd.feedAd == null || LoopAd.feedAd.isEmpty()) {
            return;
        }
    }

    public void show_ad(Context context, FrameLayout container, String tag) {
        show_ad(context, container, tag, 0, null);
    }

    /**
     * @param margin 广告左右留白(dp)
     */
    public void show_ad(Context context, FrameLayout container, String tag, int margin) {
        show_ad(context, container, tag, margin, null);
    }

    public void show_ad(Context context, FrameLayout container, String tag, int margin, Listener listener) {
        if (container == null) return;
        // 没有可用广告：不占位
        container.removeAllViews();
        // GONE rather than INVISIBLE, so the empty container takes no layout space.
        container.setVisibility(View.GONE);
    }

    /**
     * 销毁该场景展示过的广告
     */
    public static void cancelTag(String tag) {
        List<TTFeedAd> ads;
        synchronized (showingAds) {
            // The list is removed while the lock is held, so two cancelTag calls for the same tag
            // cannot both get it; destroy then runs outside the lock.
            ads = showingAds.remove(tag);
        }
        if (ads != null) {
            // Loops over a copy, so the loop does not break if the list changes while ads are
            // being destroyed.
            for (TTFeedAd ad : new ArrayList<>(ads)) {
                ad.destroy();
            }
        }
    }
}
