/*
 * Detaches a view from a ViewGroup parent; a null view or other parent is left alone.
 */
package com.ralrelix.reader.adconfig;

import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    /**
     * 从父布局中移除，以便加入新的容器
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
