/*
 * Mutable static settings shared across the library. They cover ids, the preference name, global
 * and per-slot ad switches and UI timing values. Helpers choose a storage permission by Android
 * version.
 */
package com.yl.vlibrary.app;

import android.Manifest;
import android.os.Build;

/**
 * 公共库常量与广告开关
 */
public class LConstant {
    // 应用id，LApp读取配置文件后赋值
    public static String APPID = "";
    // 穿山甲(聚合)应用id，在线配置下发后更新
    public static String CSJ_ID = "";
    public static String CSJ_NAME = "frame";
    public static String SP_NAME = "yl_vlibrary";

    public static String app_stop_info = "#{app_stop_info}";

    // 广告总开关
    public static boolean ISADSTATUS = true;
    // 各广告位开关，由服务端下发的广告位状态决定，默认关闭
    public static boolean GMSplashAd = false;
    public static boolean GMFullVideoAd = false;
    public static boolean GMRewardAd = false;
    public static boolean GMInterstitialFullAd = false;
    public static boolean GMNativeAd = false;
    public static boolean GMBannerAd = false;
    public static boolean GMDrawAd = false;

    public static boolean b_isShow = false;
    public static boolean isFirstEnter = true;
    public static boolean showPermissionEnterDialog = false;

    // 弹窗展示信息流广告时，按钮延时可点击(毫秒)
    public static int delayMillis = 1500;
    // 底部菜单切换的间隔(毫秒)
    public static int jump_to = 500;

    /**
     * 所有文件访问权限：Android 11及以上为 MANAGE_EXTERNAL_STORAGE，以下为存储写权限
     */
    public static String getAllFilePermission() {
        // The result changes at API 30 (R); on API 29 it is still WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * 文件管理权限(浏览本地所有文件)
     */
    public static String getFileManagerPermission() {
        // Returns the same value as getAllFilePermission, so a change there changes both.
        return getAllFilePermission();
    }

    /**
     * 读取图片等媒体文件
     */
    public static String getStoreReadPermission() {
        // On API 33 and above this is READ_MEDIA_IMAGES, which covers images only, not video or
        // audio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * 存储权限：Android 11及以上写权限不再生效，使用读权限
     */
    public static String getStorePermission() {
        // On API 30 and above callers get READ_EXTERNAL_STORAGE even though they asked for storage
        // access in general.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String getStoreWritePermission() {
        // Delegates to getStorePermission, so a write request also gets the read permission on API
        // 30 and above.
        return getStorePermission();
    }
}
