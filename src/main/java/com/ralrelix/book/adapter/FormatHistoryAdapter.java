/*
 * Shows conversion history. Each entry is a JSON string parsed into FormatHistoryBean, showing the
 * source and target file names and the stored time. Tapping the target description opens a prompt
 * with the full target path; both of its callbacks are empty.
 */
package com.ralrelix.book.adapter;

import android.view.View;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.function.JsonPraise;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrelix.book.R;
import com.ralrelix.book.bean.FormatHistoryBean;

import java.io.File;
import java.util.List;

public class FormatHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FormatHistoryAdapter(List<String> data) {
        super(R.layout.txt_recy_format_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The parse runs on every bind, not once per entry. The parsed bean is also captured by
        // the click listener below.
        FormatHistoryBean bean = (FormatHistoryBean) JsonPraise.parseJSON(item, FormatHistoryBean.class);
        // Only the last path segment is shown, so "/x/out/book.txt" shows "book.txt".
        helper.setText(R.id.tv_file_origain, new File(bean.originalFilePath).getName())
                .setText(R.id.tv_file_target, new File(bean.targetFilePath).getName())
                .setText(R.id.tv_time, bean.time);
        helper.setOnClickListener(R.id.tv_desc_target, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptThemeDialog dialog = new PromptThemeDialog(mContext, bean.getTargetFilePath(), new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onSure() {
                    }
                });
                dialog.show();
                // The left button is hidden after show(), leaving a single-button prompt.
                dialog.setLeftBtnTextVis(false);
            }
        });
    }
}
