/*
 * Opens a private SharedPreferences file by name for reading, or gets an editor for it.
 */
package com.yl.vlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写SharedPreferences
 */
public class SpManager {

    public static SharedPreferences startRead(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a fresh editor; nothing is stored until the caller applies or commits it.
     */
    public static SharedPreferences.Editor startWrite(Context context, String name) {
        return startRead(context, name).edit();
    }
}
