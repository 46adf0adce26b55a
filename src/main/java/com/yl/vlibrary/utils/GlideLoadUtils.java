/*
 * Loads a drawable or a resource id into an ImageView through Glide, tied to the lifecycle of the
 * given context.
 */
package com.yl.vlibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoadUtils {

    public static void loadResource(Context context, Drawable drawable, ImageView imageView) {
        Glide.with(context).load(drawable).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
