/*
 * Lists extraction records. Each row shows either the record's name with its extraction time and
 * size or, when the record carries an ad object, the ad container with the content hidden.
 */
package com.ralrelix.book.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.base.mclibrary.utils.currency.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.reader.db.ZipBean;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.List;

public class ZipAdapter extends BaseQuickAdapter<ZipBean, BaseViewHolder> {
    Activity activity;

    public ZipAdapter(List<ZipBean> data, Activity activity) {
        super(R.layout.txt_recy_zip, data);

        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZipBean item) {
        ThemeUtils.RenderIcon((ImageView) helper.getView(R.id.iv_cover), mContext.getResources().getColor(R.color.ylContentIconColor));
        // Both branches set both views, so a recycled row never shows the content and the ad
        // container together.
        if (item.getGmNativeAd() == null) {
            helper.setGone(R.id.cl_content, true);
            helper.setGone(R.id.fl_content, false);
            helper.setText(R.id.tv_name, item.getFile());
            // The time is formatted by DateUtils, and the size is appended exactly as stored.
            helper.setText(R.id.tv_desc, "解压时间" + DateUtils.getTime(item.getTime()) + "  " + item.getSize());
        } else {
            helper.setGone(R.id.cl_content, false);
            helper.setGone(R.id.fl_content, true);
        }
    }
}
