/*
 * Draws the line as a child view inside the styled container, so padding surrounds the line
 * instead of making it thicker.
 */
package com.yl.frame.view.assembly;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.base.mclibrary.utils.currency.ScreenUtils;
import com.yl.frame.bean.assembly.LineAssemblyBean;

/**
 * A dividing line of the configured thickness and colour.
 */
public class SplitLineView extends LinearLayout {
    public SplitLineView(Context context, LineAssemblyBean bean) {
        super(context);
        AssemblyStyle.apply(this, bean);
        View line = new View(context);
        // A missing or invalid colour falls back to light grey #E5E5E5.
        line.setBackgroundColor(AssemblyStyle.parse(bean.getColor(), Color.parseColor("#E5E5E5")));
        // The height is at least 1 px, so a configured height of 0 still shows a line.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, ScreenUtils.getPxWithPcScale(context, bean.getHeight()))));
    }
}
