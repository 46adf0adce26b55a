package com.yl.frame.utils;

import android.util.Log;

/**
 * The shell's log helper.
 */
public class LogK {
    private static final String TAG = "LogK";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
