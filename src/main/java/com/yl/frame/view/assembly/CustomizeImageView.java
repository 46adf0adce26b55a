/*
 * Builds one image component from the bean. It applies the style first, then adds an image view of
 * the configured height, and sets the picture and tap action only when the bean has an item.
 */
package com.yl.frame.view.assembly;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.mclibrary.utils.currency.ScreenUtils;
import com.yl.frame.app.MyApplication;
import com.yl.frame.bean.assembly.ImageAssemblyBean;

/**
 * An image from the assets, of the configured height; a tap opens the item's route.
 */
public class CustomizeImageView extends LinearLayout {
    public CustomizeImageView(Context context, ImageAssemblyBean bean) {
        super(context);
        AssemblyStyle.apply(this, bean);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getPxWithPcScale(context, bean.getImgHeight())));
        // Without an item, the image view still takes its height but shows nothing and does not
        // respond to taps.
        if (bean.getItem() != null) {
            MyApplication.setAssetImage(context, bean.getItem().getImg(), imageView);
            imageView.setOnClickListener(v -> bean.getItem().open(context));
        }
    }
}
