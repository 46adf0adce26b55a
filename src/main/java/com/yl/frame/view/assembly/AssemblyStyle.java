/*
 * Helpers the component views call in their constructors. apply sets background and padding from a
 * style bean, font sets a text colour, and parse turns a colour string into an int with a
 * fallback.
 */
package com.yl.frame.view.assembly;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.mclibrary.utils.currency.ScreenUtils;
import com.yl.frame.bean.assembly.StyleAssemblyBean;

/**
 * Applies a component's shared style (background, padding in design points, font colour).
 */
class AssemblyStyle {

    static void apply(View view, StyleAssemblyBean bean) {
        if (bean == null) return;
        // A missing or unparsable background becomes transparent, which overwrites any background
        // set on the view earlier.
        int color = parse(bean.getBackground(), Color.TRANSPARENT);
        view.setBackgroundColor(color);
        view.setPadding(ScreenUtils.getPxWithPcScale(view.getContext(), bean.getPaddingLeft()),
                ScreenUtils.getPxWithPcScale(view.getContext(), bean.getPaddingTop()),
                ScreenUtils.getPxWithPcScale(view.getContext(), bean.getPaddingRight()),
                ScreenUtils.getPxWithPcScale(view.getContext(), bean.getPaddingBottom()));
    }

    static void font(TextView textView, StyleAssemblyBean bean) {
        // A null bean or a missing or invalid colour falls back to dark grey #333333.
        textView.setTextColor(parse(bean == null ? null : bean.getFontColor(), Color.parseColor("#333333")));
    }

    static int parse(String color, int def) {
        if (TextUtils.isEmpty(color)) return def;
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return def;
        }
    }
}
