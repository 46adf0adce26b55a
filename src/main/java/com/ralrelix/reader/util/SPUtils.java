/*
 * Passes each int and boolean read or write to the mclibrary SPUtils with the same context, key
 * and value, so reader settings are stored alongside that library's.
 */
package com.ralrelix.reader.util;

import android.content.Context;

/**
 * 阅读模块的 SharedPreferences 读写，与 mclibrary 的 SPUtils 存在同一个文件里
 */
public class SPUtils {

    public static int getInt(Context context, String key, int defValue) {
        return com.base.mclibrary.utils.currency.SPUtils.getInt(context, key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        com.base.mclibrary.utils.currency.SPUtils.saveInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return com.base.mclibrary.utils.currency.SPUtils.getBoolean(context, key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        com.base.mclibrary.utils.currency.SPUtils.saveBoolean(context, key, value);
    }
}
