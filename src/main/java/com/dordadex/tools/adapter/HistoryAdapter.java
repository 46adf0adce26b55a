/*
 * Lists saved form entries, each showing its save date and up to three title/value pairs taken
 * from the item's filtered summary. The summary is split on " | " into entries, and each entry on
 * ": " into a title and a value; slots beyond the number of entries are hidden. A row tap, the
 * edit button and a confirmed delete each look up the item by its current adapter position and
 * pass it to the OnItemClickListener. Changing the list is left to the caller through
 * setHistoryList.
 */
package com.dordadex.tools.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.dordadex.tools.R;
import com.dordadex.tools.activity.CustomFormActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    /**
     * Starts empty so getItemCount works before setHistoryList is ever called.
     */
    private List<CustomFormActivity.FormHistoryItem> historyList = new ArrayList<>();
    private OnItemClickListener listener;

    // 点击回调接口
    public interface OnItemClickListener {
        void onItemClick(CustomFormActivity.FormHistoryItem item);

        void onItemDelete(CustomFormActivity.FormHistoryItem item);

        void onItemEdit(CustomFormActivity.FormHistoryItem item);  // 编辑回调
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself and redraws every row; later changes to that list show only
     * after another notify.
     */
    public void setHistoryList(List<CustomFormActivity.FormHistoryItem> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tools_item_form_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        CustomFormActivity.FormHistoryItem item = historyList.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * Returns the text between the first and second ": ". Example: "Phone: 123" gives "123", "a:
     * b: c" gives "b", and "Note" with no separator gives "".
     */
    private static String entryValue(String entry) {
        String[] parts = entry.split(": ", -1);
        return parts.length > 1 ? parts[1] : "";
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView tvValue1;
        TextView tvValue2;
        TextView tvValue3;
        TextView tvTitle1;
        TextView tvTitle2;
        TextView tvTitle3;
        android.widget.LinearLayout llContent1;
        android.widget.LinearLayout llContent2;
        android.widget.LinearLayout llContent3;
        View deleteButton;
        View editButton;

        HistoryViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.history_date);
            editButton = itemView.findViewById(R.id.btn_edit);
            llContent1 = itemView.findViewById(R.id.ll_content_1);
            tvTitle1 = itemView.findViewById(R.id.tv_title_1);
            tvValue1 = itemView.findViewById(R.id.tv_value_1);
            llContent2 = itemView.findViewById(R.id.ll_content_2);
            tvTitle2 = itemView.findViewById(R.id.tv_title_2);
            tvValue2 = itemView.findViewById(R.id.tv_value_2);
            llContent3 = itemView.findViewById(R.id.ll_content_3);
            tvTitle3 = itemView.findViewById(R.id.tv_title_3);
            tvValue3 = itemView.findViewById(R.id.tv_value_3);
            deleteButton = itemView.findViewById(R.id.btn_delete);

            itemView.setOnClickListener(v -> {
                // The position is read when clicked, so it matches the list as it is now rather
                // than when the row was bound.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(historyList.get(position));
                }
            });

            editButton.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemEdit(historyList.get(position));
                }
            });
            deleteButton.setOnClickListener(v -> {
                // Deletion needs confirmation first. The position is read again inside onSure, so
                // it reflects the list at the moment the user confirms.
                new PromptThemeDialog(deleteButton.getContext(),"确认删除该条记录", new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && listener != null) {
                            listener.onItemDelete(historyList.get(position));
                        }
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();


            });
        }

        void bind(CustomFormActivity.FormHistoryItem item) {
            dateText.setText("保存时间: " + item.date);
            // split takes a regex, so the pipe is escaped. An empty summary still yields one empty
            // entry, so slot 1 stays visible with blank text; four or more entries show only the
            // first three. Each slot's visibility is set on every bind because holders are reused.
            String[] arr = item.getFilteredSummary().split(" \\| ");
            if (arr.length > 0) {
                llContent1.setVisibility(View.VISIBLE);
                // With no ": " in the entry, the whole entry becomes the title and entryValue
                // gives an empty value.
                tvTitle1.setText(arr[0].split(": ")[0]);
                tvValue1.setText(entryValue(arr[0]));
            } else {
                llContent1.setVisibility(View.GONE);
            }
            if (arr.length > 1) {
                llContent2.setVisibility(View.VISIBLE);
                tvTitle2.setText(arr[1].split(": ")[0]);
                tvValue2.setText(entryValue(arr[1]));
            } else {
                llContent2.setVisibility(View.GONE);
            }
            if (arr.length > 2) {
                llContent3.setVisibility(View.VISIBLE);
                tvTitle3.setText(arr[2].split(": ")[0]);
                tvValue3.setText(entryValue(arr[2]));
            } else {
                llContent3.setVisibility(View.GONE);
            }
        }
    }
}
