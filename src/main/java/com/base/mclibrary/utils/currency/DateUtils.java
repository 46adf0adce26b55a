package com.base.mclibrary.utils.currency;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time and date strings.
 */
public class DateUtils {

    /**
     * Current time in ms.
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * ms time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeStr() {
        return getTime(System.currentTimeMillis());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getTimeStr2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * Today as "yyyy年MM月dd日".
     */
    public static String getTimeToday() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date());
    }
}
