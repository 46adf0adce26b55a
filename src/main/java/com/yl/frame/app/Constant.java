package com.yl.frame.app;

import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;

import java.util.List;

/**
 * Shell-wide settings. The preference file name and the ad switches (GM*) that the splash screen
 * sets from the ad status reply are LConstant's own, so the ad helpers read what it sets; here
 * are the remote switch flag and the module list of the page configuration.
 */
public class Constant extends LConstant {
    public static boolean REQUEST_AD_SWITCH = false;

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
