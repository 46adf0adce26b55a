/*
 * Shows download rows from DownloadSQLBean records with a title, size text, progress bar and
 * status label, and can refresh rows in place without a full notify. convert() caches each holder
 * under its layout position in mViewHolder, and notifyText() later reuses those holders to rebind
 * a range of rows from mData. Taps on the status icon go to the adapter's item-child click
 * listener.
 */
package com.ralrelix.book.adapter;

import android.graphics.Color;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.reader.db.DownloadSQLBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadingAdapter extends BaseQuickAdapter<DownloadSQLBean, BaseViewHolder> {
    /**
     * Maps a layout position to the last holder bound there; entries are overwritten as holders
     * are recycled, which is why notifyText checks that the position still matches.
     */
    private Map<Integer, BaseViewHolder> mViewHolder = new HashMap<>();

    public DownloadingAdapter(List<DownloadSQLBean> data) {
        super(R.layout.txt_recy_downloading, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadSQLBean item) {
        mViewHolder.put(helper.getLayoutPosition(), helper);

        ProgressBar pb = helper.getView(R.id.progressBar);
        pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar_states));

        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_size, formatFileSize(item.size));
        // With a total size of zero or less, the bar stays at 0 and the size text shows progress
        // formatted as bytes; for example, size 0 and progress 2048 displays 2.0 KB.
        if (item.size > 0) {
            pb.setProgress(item.progress);
        } else {
            pb.setProgress(0);
            helper.setText(R.id.tv_size, formatFileSize(item.progress));
        }
        // Only statuses 1, 0 and -1 set the label and color; 1 and 0 share one color and -1 gets
        // another. Any other value leaves what the recycled view last showed.
        if (item.getStatus() == 1) {
            helper.setText(R.id.tv_status, "下载中");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#9D9CA2"));
        } else if (item.getStatus() == 0) {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#9D9CA2"));
            helper.setText(R.id.tv_status, "暂停");
        } else if (item.getStatus() == -1) {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#328FE9"));
            helper.setText(R.id.tv_status, "下载失败");
        }
        helper.addOnClickListener(R.id.iv_status);

    }

    /**
     * Returns a fixed label for zero or negative sizes; otherwise it divides by 1024 per unit and
     * keeps one decimal, so 1536 gives 1.5 KB and 1073741824 gives 1.0 GB.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize <= 0) return "未知";
        if (fileSize < 1024) {
            return String.format("%d B", fileSize);
        } else if (fileSize < 1048576) {
            return String.format("%.1f KB", (float) fileSize / 1024);
        } else if (fileSize < 1073741824) {
            return String.format("%.1f MB", (float) fileSize / 1024 / 1024);
        } else {
            return String.format("%.1f GB", (float) fileSize / 1024 / 1024 / 1024);
        }
    }


    /**
     * Rebinds rows start through end inclusive on their cached holders, skipping any position with
     * no holder or whose holder now sits at another position. Every matched position must be a
     * valid index into mData, because each match calls mData.get(i).
     */
    public void notifyText(int start, int end) {
        if (mViewHolder != null && mViewHolder.size() > 0) {
            for (int i = start; i <= end; i++) {
                if (mViewHolder.get(i) != null && mViewHolder.get(i).getLayoutPosition() == i) {
                    convert(mViewHolder.get(i), mData.get(i));
                }
            }
        }
    }
}
