/*
 * Static helpers for network type, trimmed text, version name, empty checks, dp conversion and MD5
 * hashing; none of them keeps state.
 */
package com.base.mclibrary.utils.currency;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.security.MessageDigest;
import java.util.Collection;

/**
 * Small general helpers.
 */
public class Utils {

    /**
     * Type of the active network (ConnectivityManager.TYPE_*), or -1 when offline.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return -1;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a network that is present but not connected both give -1.
        if (info == null || !info.isConnected()) return -1;
        return info.getType();
    }

    /**
     * Trimmed text of the view, "" when empty.
     */
    public static String getText(TextView textView) {
        if (textView == null || textView.getText() == null) return "";
        return textView.getText().toString().trim();
    }

    public static String getVersionName(Context context) {
        try {
            // Reads this app's own package info with flags 0; any exception is printed and gives
            // "" instead.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before truncation: 10dp at density 2.75 is 27.5,
        // which gives 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask keeps the byte unsigned, so byte -1 gives "ff" rather than "ffffffff".
                String h = Integer.toHexString(b & 0xff);
                // Pads single-digit values so each byte takes two characters (10 becomes "0a"),
                // giving 32 characters in all.
                if (h.length() == 1) sb.append('0');
                sb.append(h);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Hashing errors are printed and return ""; a null str also ends here, through
            // NullPointerException.
            return "";
        }
    }
}
