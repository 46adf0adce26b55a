/*
 * Shows plain strings as rows of a bottom selection list and toggles each row's divider by its
 * position.
 */
package com.ralrelix.book.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;

import java.util.List;

public class BottomSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BottomSelectAdapter(List<String> data) {
        super(R.layout.txt_recy_bottom_select,data);
    }

    private Boolean drawColor=false;

    public void setDrawColor(Boolean drawColor) {
        this.drawColor = drawColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content,item);

        // setGone shows the view when its second argument is true, so every row but the last shows
        // its divider; with 3 strings, rows 0 and 1 show it and row 2 hides it.
        helper.setGone(R.id.view_line,helper.getLayoutPosition() != mData.size()-1);
    }
}
