/*
 * Shows a two-level list in which TitleBean rows are headers holding Title2Bean children. The
 * constructor maps each item type to its layout, and convert fills a row according to its view
 * type. Tapping a header toggles it through the adapter's expand and collapse, which insert or
 * remove its children below it. Tapping a child opens its route with only its id and title set.
 */
package com.yl.frame.main.demo;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yl.frame.R;
import com.yl.frame.bean.Title2Bean;
import com.yl.frame.bean.TitleBean;
import com.yl.frame.utils.OpenPageUtils;

import java.util.List;

/**
 * Route catalogue: a group header opens or closes its routes; a route opens its page through
 * OpenPageUtils.
 */
public class TargetAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TargetAdapter(List<MultiItemEntity> data) {
        super(data);
        // The two TYPE values (0 and 1) must differ, because getItemType is what selects the
        // layout for a row.
        addItemType(TitleBean.TYPE, R.layout.item_target_title);
        addItemType(Title2Bean.TYPE, R.layout.item_target_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TitleBean.TYPE: {
                final TitleBean bean = (TitleBean) item;
                // The arrow reflects the state when the row is bound: ▲ while expanded, ▼ while
                // collapsed.
                helper.setText(R.id.tv_title, bean.title + (bean.isExpanded() ? "  ▲" : "  ▼"));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, not bind time, because expanding an earlier group
                        // shifts this header. A header bound at position 0 may sit at position 4
                        // by the time it is tapped.
                        int pos = helper.getAdapterPosition();
                        if (bean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
            }
            break;
            case Title2Bean.TYPE: {
                final Title2Bean bean = (Title2Bean) item;
                helper.setText(R.id.tv_name, bean.title);
                helper.setText(R.id.tv_id, String.valueOf(bean.id));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All the string arguments are empty, so the page opens from the route id
                        // and title alone.
                        OpenPageUtils.openDetails(mContext, bean.id, "", bean.title, "", "", "", "", "");
                    }
                });
            }
            break;
        }
    }
}
