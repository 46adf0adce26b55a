package com.base.mclibrary.utils.currency;

import android.content.Context;

/**
 * Density helpers.
 */
public class DensityUtil {

    /**
     * Height of the system status bar in px (0 when the system does not say).
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
