/*
 * Static helpers shared across the app: quietly closing streams, ordering points by x or y,
 * checking for a network interface whose name starts with "tun", hashing the app's first signing
 * certificate into uppercase hex, checking the active network, and building asset paths and
 * display names for filter identifiers. It also converts dp to pixels. The methods keep no shared
 * state, so each can be called on its own in any order.
 */
package com.yl.frame.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Enumeration;

public class Utils {

    /**
     * 关闭流
     *
     * @param closeable
     */
    public static void close(Closeable closeable) {
        // A null argument is ignored, and an IOException from close is printed and swallowed, so
        // callers never see a close failure.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static class PointXComparator implements Comparator<PointF> {
        @Override
        public int compare(PointF point1, PointF point2) {
            // Orders points by x alone, so points with equal x compare as 0 whatever their y;
            // Float.compare sorts NaN after every other value.
            return Float.compare(point1.x, point2.x);
        }
    }

    public static class PointYComparator implements Comparator<PointF> {
        @Override
        public int compare(PointF point1, PointF point2) {
            // Same ordering as PointXComparator, but on y.
            return Float.compare(point1.y, point2.y);
        }
    }

    /**
     * 判断当前设备是否存在 tun 网络接口
     */
    public static boolean isTun0Exist() {
        try {
            // Walks every interface the system reports and stops at the first whose name begins
            // with "tun", e.g. "tun0"; if none matches, or listing throws SocketException, the
            // result is false.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                if (networkInterface.getName().startsWith("tun")) {
                    return true;
                }
            }
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前应用签名的 SHA 摘要（大写十六进制）
     *
     * @param context
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // GET_SIGNATURES asks the package manager to fill PackageInfo.signatures, which the digest
        // below reads.
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Only signatures[0] is hashed, so with several signers the result reflects just the first
        // one.
        messageDigest.update(signatures[0].toByteArray());
        byte[] digest = messageDigest.digest();

        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xFF maps the signed byte to 0–255, so a byte of -1 gives "ff" rather
            // than "ffffffff"; a byte of 10 gives "a", which the length check pads to "0a".
            String hexString = Integer.toHexString(0xFF & b);
            if (hexString.length() == 1) {
                builder.append('0');
            }
            builder.append(hexString);
        }

        // Every byte becomes exactly two hex characters, so a 20-byte digest yields a 40-character
        // uppercase string.
        return builder.toString().toUpperCase();
    }

    /**
     * Returns true only when a context is given, an active network exists and it reports
     * isAvailable; a null context or no active network gives false. Unlike the other helpers this
     * is an instance method, so it needs a Utils object.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static String getFilterIcon(String filterType) {
        return "file:///android_asset/capturefx/" + filterType + ".jpg";
    }

    public static String getFilterName(String filterType) {
        // Compares the id against nineteen fixed identifiers, each returning its own display name;
        // any other id falls through to the default name at the end. A null filterType throws
        // NullPointerException at the first equals.
        if (filterType.equals("1CEE3777-A813-4378-AD52-7B264BD0CC4D")) {
            return "波浪";
        } else if (filterType.equals("8E678DEA-1792-47E6-9705-B125D72AADD2")) {
            return "复古";
        } else if (filterType.equals("09E11DD3-C6F5-4CC2-B71B-59314AB1920A")) {
            return "挪威";
        } else if (filterType.equals("587A6214-89A6-49AC-99F0-2C3E47FF30A8")) {
            return "青涩";
        } else if (filterType.equals("DA06CB37-BD38-454A-B868-34B8ABC4BECC")) {
            return "过往";
        } else if (filterType.equals("DB444A3D-647C-4C0A-BED3-7EBF97801F98")) {
            return "清新";
        } else if (filterType.equals("7E803D6E-82B4-4ED0-8D1A-8EBBE5C2091F")) {
            return "元气";
        } else if (filterType.equals("099C7093-D76C-4CF4-85D2-CB67C7E6E5ED")) {
            return "LOMO";
        } else if (filterType.equals("12BB667E-32CC-4511-BB3E-07BE054A2896")) {
            return "阳光";
        } else if (filterType.equals("6BDB176F-D105-49A7-98D2-3A0D98103F2C")) {
            return "巴黎";
        } else if (filterType.equals("F62386FF-DF8A-4348-BA22-09DD145A0F13")) {
            return "海岛";
        } else if (filterType.equals("9731214D-DEF4-4BCE-BED6-88C82F5050B7")) {
            return "光斑";
        } else if (filterType.equals("F0BC6FFE-DF82-460D-8DD2-B28DE56E1894")) {
            return "夏天";
        } else if (filterType.equals("A53F325D-2A6A-49A5-B9E9-6118FB5F6CFE")) {
            return "电视";
        } else if (filterType.equals("C6273A8F-C899-4765-8BFC-E683EE37AA84")) {
            return "灵魂";
        } else if (filterType.equals("E25437B0-80F8-4515-91E0-1AB7D087D438")) {
            return "金属";
        } else if (filterType.equals("9578CB8F-C9BF-4EDD-8C66-5E2C21666614")) {
            return "调皮";
        } else if (filterType.equals("7E7A6727-24EA-4351-B2B2-54CEC8D8B641")) {
            return "樱花";
        } else if (filterType.equals("1AACCE79-7EAB-4B2E-AE9B-E53A02AFC055")) {
            return "花瓣";
        }
        return "原画";
    }

    public static int dp2px(Context context, int dp) {
        // Multiplies by display density and truncates toward zero, e.g. 10 dp at density 2.75
        // gives 27.5, returned as 27.
        int px = (int) (dp * context.getResources().getDisplayMetrics().density);
        return px;
    }


}
