/*
 * Page holder for a ConvenientBanner guide: createView builds one center-cropped ImageView per
 * page and UpdateUI fills it.
 */
package com.ralrelix.book.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ralrelix.book.R;
import com.ralrelix.book.bean.BannerBean;

/**
 * 引导页每一页的图片
 */
public class BannerGuideAdapter implements Holder<BannerBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        // Every page gets the same drawable; neither position nor data is read.
        imageView.setImageResource(R.drawable.book_bg_12);
    }
}
