/*
 * Binds finished download records to rows of the downloading layout, filling the title, the
 * formatted size and a fixed finished label.
 */
package com.ralrelix.book.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.reader.db.DownloadSQLBean;

import java.util.List;

/**
 * 已完成的下载：标题、大小，iv_status 打开更多菜单
 */
public class DownloadFinishAdapter extends BaseQuickAdapter<DownloadSQLBean, BaseViewHolder> {

    public DownloadFinishAdapter(List<DownloadSQLBean> data) {
        super(R.layout.txt_recy_downloading, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadSQLBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_size, DownloadingAdapter.formatFileSize(item.size))
                .setText(R.id.tv_status, "已完成");
        // setGone with false hides the progress bar for a finished item.
        helper.setGone(R.id.progressBar, false);
        // Registers iv_status so its clicks reach the adapter's child-click listener set by the
        // owner.
        helper.addOnClickListener(R.id.iv_status);
    }
}
