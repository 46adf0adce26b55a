/*
 * Binds each bottom tab's icon, choosing the selected or the default asset by comparing the row's
 * adapter position with the public tab index. The rows redraw with a new tab only when the adapter
 * is refreshed.
 */
package com.yl.frame.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.frame.R;
import com.yl.frame.app.MyApplication;
import com.yl.frame.bean.TabBean;

import java.util.List;

/**
 * The bottom tab bar: the tab at index {@link #tab} shows its selected icon, the others their
 * default icon.
 */
public class TabAdapter extends BaseQuickAdapter<TabBean, BaseViewHolder> {
    public int tab = 0;

    public TabAdapter(List<TabBean> data) {
        super(R.layout.recy_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabBean item) {
        ImageView ivTab = helper.getView(R.id.iv_tab);
        boolean selected = helper.getAdapterPosition() == tab;
        MyApplication.setAssetImage(mContext, selected ? item.iconSelect : item.iconDefault, ivTab);
        ivTab.setSelected(selected);
        // bottomColor is parsed only when it is not empty; a string that Color.parseColor rejects
        // is printed and the row keeps its background.
        if (!TextUtils.isEmpty(item.bottomColor)) {
            try {
                helper.itemView.setBackgroundColor(Color.parseColor(item.bottomColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
