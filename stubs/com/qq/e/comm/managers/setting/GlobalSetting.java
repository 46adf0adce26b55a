// Stand-in for the Tencent GDT ad SDK (com.qq.e): not the real SDK. It only keeps the privacy
// settings it is given; there is no ad service.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static boolean enableCollectAppInstallStatus = true;
    private static boolean agreeReadAndroidId = true;
    private static boolean agreeReadDeviceId = true;
    private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();
    private static final Map<String, Boolean> agreePrivacyInfo = new HashMap<>();
    private static final Map<String, String> extraUserData = new HashMap<>();

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setAgreeReadAndroidId(boolean agree) {
        agreeReadAndroidId = agree;
    }

    public static void setAgreeReadDeviceId(boolean agree) {
        agreeReadDeviceId = agree;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo.clear();
        if (info != null) convOptimizeInfo.putAll(info);
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreePrivacyInfo.clear();
        if (info != null) agreePrivacyInfo.putAll(info);
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData.clear();
        if (data != null) extraUserData.putAll(data);
    }
}
