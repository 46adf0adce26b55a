/*
 * Small static helpers: the screen width and height in pixels from the context's display metrics,
 * and detaching a view from its parent.
 */
package com.yl.vlibrary.ad.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 从父布局中移除，以便加入新的容器
     */
    public static void removeFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left alone. Removing the view
        // first avoids the exception Android throws when a view that already has a parent is added
        // elsewhere.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
