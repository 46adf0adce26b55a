/*
 * Every read and write goes through getSp, which picks the context and opens the one private file,
 * and writes are saved with apply. Passing a non-null context also registers its application
 * context with McApp, which lets later null-context calls such as saveString(key, value) work.
 */
package com.base.mclibrary.utils.currency;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.mclibrary.app.McApp;

/**
 * SharedPreferences helper over one file (FILE_NAME). The calls without a Context use the
 * application context taken from the first call that passed one (or from McApp).
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        if (context != null) {
            // Registers only when McApp has no context yet; this call still uses the given context
            // either way.
            McApp.setContext(context);
        } else {
            // If no context was ever registered this is null, and the next line throws
            // NullPointerException.
            context = McApp.getContext();
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        saveString(null, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
