/*
 * Reads and writes strings and ints by key, opening the preferences file again on each call.
 */
package com.yl.vlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与 SPUtils 同一个 SharedPreferences 文件(share_data)的读写
 */
public class VSPUtils {

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read made right after sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }
}
