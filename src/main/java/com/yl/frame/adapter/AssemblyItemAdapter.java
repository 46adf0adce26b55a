package com.yl.frame.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.frame.R;
import com.yl.frame.app.MyApplication;
import com.yl.frame.bean.assembly.AssemblyItemBean;

import java.util.List;

/**
 * Cells of the list components: icon, title and (where the layout has one) description, in the
 * component's font colour; a tap opens the cell's route.
 */
public class AssemblyItemAdapter extends BaseQuickAdapter<AssemblyItemBean, BaseViewHolder> {
    private final int fontColor;

    public AssemblyItemAdapter(int layoutResId, List<AssemblyItemBean> data, int fontColor) {
        super(layoutResId, data);
        this.fontColor = fontColor;
        setOnItemClickListener((adapter, view, position) -> getItem(position).open(mContext));
    }

    @Override
    protected void convert(BaseViewHolder helper, AssemblyItemBean item) {
        MyApplication.setAssetImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setTextColor(R.id.tv_title, fontColor);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        if (tvDesc != null) {
            tvDesc.setText(item.getDesc());
        }
    }
}
