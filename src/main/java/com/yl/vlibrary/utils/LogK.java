/*
 * Writes error-level logs only while isDebug is true, using the fixed tag unless one is passed; a
 * null message is logged as "null".
 */
package com.yl.vlibrary.utils;

import android.util.Log;

public class LogK {
    public static final String TAG = "vlibrary";
    public static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
