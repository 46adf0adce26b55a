/*
 * Displays a list of drawable resource IDs as background thumbnails with single selection.
 * selectedPosition is shared by every view holder and marks the one chosen row. A tap moves it,
 * redraws the old and new rows, and passes that row's image resource to the
 * OnBackgroundSelectedListener. Callers can also read or set the selection directly, and -1 means
 * nothing is chosen.
 */
package com.dordadex.tools.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordadex.tools.R;

import java.util.List;

public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.BackgroundViewHolder> {
    private List<Integer> backgroundImages;
    private OnBackgroundSelectedListener listener;
    /**
     * -1 means no selection, and getSelectedImageRes also returns -1 in that case.
     */
    private int selectedPosition = -1;

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(int imageResId);
    }

    public BackgroundImageAdapter(List<Integer> backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tools_item_background, parent, false);
        return new BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid instead of throwing.
        return backgroundImages != null ? backgroundImages.size() : 0;
    }

    /**
     * Non-static, so bind and its click handler can read backgroundImages, selectedPosition and
     * listener and call the adapter's notify methods.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        FrameLayout selectionIndicator;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_background);
            selectionIndicator = itemView.findViewById(R.id.fl_selection_indicator);
        }

        public void bind(int position) {
            int imageResId = backgroundImages.get(position);
            imageView.setImageResource(imageResId);

            // 更新选中状态
            if (position == selectedPosition) {
                selectionIndicator.setVisibility(View.VISIBLE);
            } else {
                selectionIndicator.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so the captured position and imageResId
            // always belong to the data last bound to this row.
            itemView.setOnClickListener(v -> {
                int previousPosition = selectedPosition;
                selectedPosition = position;

                // 更新之前选中项和当前选中项
                if (previousPosition != -1) {
                    notifyItemChanged(previousPosition);
                }
                notifyItemChanged(selectedPosition);

                if (listener != null) {
                    listener.onBackgroundSelected(imageResId);
                }
            });
        }
    }

    public void setOnBackgroundSelectedListener(OnBackgroundSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedImageRes() {
        // The size check covers a position left over after the list shrank, such as 5 with only 3
        // items; -1 is returned then.
        if (selectedPosition != -1 && selectedPosition < backgroundImages.size()) {
            return backgroundImages.get(selectedPosition);
        }
        return -1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is redrawn because the previous selection is not kept for a targeted update;
        // passing -1 clears the marker everywhere.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
