/*
 * Tints views and drawables with a single color; every method ignores a null target.
 */
package com.yl.vlibrary.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

/**
 * 按主题色给图标着色
 */
public class ThemeUtils {

    /**
     * 图片着色
     */
    public static void RenderIcon(ImageView imageView, int color) {
        if (imageView == null) return;
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
    }

    /**
     * TextView四周图标着色
     */
    public static void RenderTextView(TextView textView, int color) {
        if (textView == null) return;
        // Tints the compound drawables around the text, not the text itself.
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color));
    }

    /**
     * 布局背景着色(保留背景形状)，没有背景时设为背景色
     */
    public static void RenderViewGroup(ViewGroup viewGroup, int color) {
        if (viewGroup == null) return;
        // A background such as a rounded shape is tinted so its outline stays; a view without one
        // gets a plain color fill instead.
        if (viewGroup.getBackground() != null) {
            ViewCompat.setBackgroundTintList(viewGroup, ColorStateList.valueOf(color));
        } else {
            viewGroup.setBackgroundColor(color);
        }
    }

    public static void RenderDrawable(Drawable drawable, int color) {
        if (drawable == null) return;
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate().setTint(color);
    }
}
