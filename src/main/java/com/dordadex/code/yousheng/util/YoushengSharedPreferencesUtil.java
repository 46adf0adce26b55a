/*
 * Process-wide holder of one SharedPreferences file, used to store string values.
 */
package com.dordadex.code.yousheng.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 有声读物模块的偏好存储（单例）
 */
public class YoushengSharedPreferencesUtil {
    private static final String PREF_NAME = "yousheng_prefs";
    private static YoushengSharedPreferencesUtil instance;
    private final SharedPreferences sharedPreferences;

    private YoushengSharedPreferencesUtil(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized YoushengSharedPreferencesUtil getInstance(Context context) {
        // Only the first caller's context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new YoushengSharedPreferencesUtil(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() returns at once and writes in the background, while the new value is readable
        // from memory immediately.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
