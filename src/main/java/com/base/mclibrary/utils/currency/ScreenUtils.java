package com.base.mclibrary.utils.currency;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes. Template sizes are given for a 375-wide design and scaled to the screen width.
 */
public class ScreenUtils {
    private static final float DESIGN_WIDTH = 375f;

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Design value (375-wide layout) to px on this screen.
     */
    public static int getPxWithPcScale(Context context, double value) {
        return (int) (value * getScreenWidth(context) / DESIGN_WIDTH + 0.5);
    }

    /**
     * Design value (375-wide layout) to px, also following the user's font scale (text sizes).
     */
    public static int getPxWithPcSp(Context context, double value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float fontScale = dm.density == 0 ? 1f : dm.scaledDensity / dm.density;
        return (int) (value * fontScale * getScreenWidth(context) / DESIGN_WIDTH + 0.5);
    }
}
