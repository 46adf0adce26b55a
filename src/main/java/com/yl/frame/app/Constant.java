package com.yl.frame.app;

import com.yl.vlibrary.app.LApp;

import java.util.List;

/**
 * Shell-wide settings: the preference file name, the ad switches the splash screen reads from
 * the ad status reply, and the module list of the page configuration.
 */
public class Constant {
    public static final String SP_NAME = "frame_config";

    public static boolean REQUEST_AD_SWITCH = false;
    public static boolean GMSplashAd = false;
    public static boolean GMFullVideoAd = false;
    public static boolean GMRewardAd = false;
    public static boolean GMInterstitialFullAd = false;
    public static boolean GMNativeAd = false;
    public static boolean GMBannerAd = false;
    public static boolean GMDrawAd = false;

    /** Names of the modules whose code the app holds, from the page configuration. */
    public static List<String> incloudModule = LApp.getInstance().getModules();

    /** Class name of the native fragment a type-999 tab names in its data. */
    public static String getFragment(String data) {
        if ("setting".equals(data)) {
            return "com.yl.frame.main.fragment.Fragment_Setting";
        }
        return data;
    }

    /** Whether the native page behind a type-999 tab wants dark status bar text. */
    public static boolean isBlackNativeStatusBarColor(String data) {
        return "setting".equals(data);
    }
}
