/*
 * Decides whether ads may be shown and keeps the ad and ad-free reading timers. Every canShowAdd
 * overload needs a resource flag read once at class load and the mutable status switch. Checks
 * that take a tag also consult per-type flags from LConstant. Timed checks compare the current
 * time in seconds with a timestamp saved per category under "adLocation" plus the id, and showAd
 * and removeAd reset it. A separate saved end time tracks an ad-free reading period that is
 * extended in 600-second steps.
 */
package com.ralrelix.reader.util;

import android.content.Context;

import com.ralrelix.reader.AppContext;
import com.ralrelix.reader.R;
import com.ralrelix.reader.bean.AdConfigBean;
import com.yl.vlibrary.app.LConstant;

import java.util.List;
import java.util.Map;

public class AdManager {
    public static int AD_DOWNLOAD = 1;
    public static int AD_READDING = 2;
    public static int AD_CATA = 4;
    public static String AD_TAG_SPLASH = "GMSplashAd";
    public static String AD_TAG_BANNER = "GMBannerAd";
    public static String AD_TAG_INTERSTITIAL_FULL = "GMInterstitialFullAd";
    public static String AD_TAG_FULL_VIDEO = "GMFullVideoAd";
    public static String AD_TAG_REWARD = "GMRewardAd";
    public static String AD_TAG_DRAW = "GMDrawAd";
    public static String AD_TAG_NATIVE = "GMNativeAd";
    public static Map<String, List<AdConfigBean>> adMaps;
    public static boolean status = true;
    /**
     * Evaluated when the class first loads, so AppContext.applicationContext must already be set
     * by then.
     */
    public static boolean packageStatus = AppContext.applicationContext.getResources().getBoolean(R.bool.ad_open);
    public static boolean canShowAdd(String tag) {
        return packageStatus && status && AdManager.getAdStatus(tag);
    }

    public static boolean getAdStatus(String tag) {
        // This local shadows the static status field. Tags that match no case keep the default
        // true.
        boolean status = true;
        switch (tag) {
            case "GMSplashAd":
                status = LConstant.GMSplashAd;
                break;
            case "GMBannerAd":
                status = LConstant.GMBannerAd;
                break;
            case "GMInterstitialFullAd":
                status = LConstant.GMInterstitialFullAd;
                break;
            case "GMFullVideoAd":
                status = LConstant.GMFullVideoAd;
                break;
            case "GMRewardAd":
                status = LConstant.GMRewardAd;
                break;
            case "GMDrawAd":
                status = LConstant.GMDrawAd;
                break;
            case "GMNativeAd":
                status = LConstant.GMNativeAd;
                break;
        }
        return status;
    }

    public static boolean canShowAdd(Context context, int cataId, String tag) {
        // The timestamp defaults to 0 for a category never shown, so the check passes at once. For
        // example, saved 1000 and now 1250 gives 250, which is not above 300 and blocks the ad.
        return ((int) (System.currentTimeMillis() / 1000)) - SPUtils.getInt(context, "adLocation" + cataId, 0) > 300 && status && AdManager.getAdStatus(tag) && packageStatus;
    }

    /**
     * Same timing rule, without the per-tag flag check.
     */
    public static boolean canShowAdd(Context context, int cataId) {
        return ((int) (System.currentTimeMillis() / 1000)) - SPUtils.getInt(context, "adLocation" + cataId, 0) > 300 && status && packageStatus;
    }

    public static int getCanShowAddTime(Context context, int cataId) {
        int now = (int) (System.currentTimeMillis() / 1000);
        int oldTime = SPUtils.getInt(context, "adLocation" + cataId, 0);
        if (status && packageStatus) {
            // Seconds left in the window: saved 1000 and now 1100 gives 200. The value goes
            // negative once the window has passed.
            return 300 - (now - oldTime);
        } else {
            // With ads switched off, it reports the full window.
            return 300;
        }

    }

    /**
     * Stamping the current time restarts the 300-second wait for this category; removeAd stores
     * the same value.
     */
    public static void showAd(Context context, int cataId) {
        int now = (int) (System.currentTimeMillis() / 1000);
        SPUtils.saveInt(context, "adLocation" + cataId, now);
    }

    public static void removeAd(Context context, int cataId) {
        int now = (int) (System.currentTimeMillis() / 1000);
        SPUtils.saveInt(context, "adLocation" + cataId, now);
    }

    public static void addPureReadTime(Context context) {
        int now = (int) (System.currentTimeMillis() / 1000);
        int oldTime = SPUtils.getInt(context, "pure_read_endtime", 0);
        // Adds 600 seconds to whichever is later, now or the current end. With now 1000, an end of
        // 1300 becomes 1900, while a past end of 500 becomes 1600.
        if (now > oldTime) {
            SPUtils.saveInt(context, "pure_read_endtime", now + 600);
        } else {
            SPUtils.saveInt(context, "pure_read_endtime", oldTime + 600);
        }
    }

    public static int pureReadModelTime(Context context) {
        int now = (int) (System.currentTimeMillis() / 1000);
        int oldTime = SPUtils.getInt(context, "pure_read_endtime", 0);
        // Returns the remaining ad-free seconds, or 0 once the end time is reached or was never
        // set.
        if (now >= oldTime) {
            return 0;
        } else {
            return oldTime - now;
        }
    }
}
