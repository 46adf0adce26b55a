// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk): not the real SDK. Nothing is
// collected or sent; it only remembers that init ran.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean inited;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void enableAplCollection(boolean enable) {
    }

    public static void enableIccidCollection(boolean enable) {
    }

    public static void enableImeiCollection(boolean enable) {
    }

    public static void enableImsiCollection(boolean enable) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        inited = true;
    }

}
