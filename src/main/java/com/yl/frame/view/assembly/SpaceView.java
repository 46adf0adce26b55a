/*
 * Adds an empty child of the configured height and then applies the shared style, so any padding
 * adds to that height and the background covers the whole area.
 */
package com.yl.frame.view.assembly;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.base.mclibrary.utils.currency.ScreenUtils;
import com.yl.frame.bean.assembly.SpaceAssemblyBean;

/**
 * Blank space of the configured height.
 */
public class SpaceView extends LinearLayout {
    public SpaceView(Context context, SpaceAssemblyBean bean) {
        super(context);
        View space = new View(context);
        addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getPxWithPcScale(context, bean.getHeight())));
        AssemblyStyle.apply(this, bean);
    }
}
