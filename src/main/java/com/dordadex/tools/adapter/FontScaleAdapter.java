/*
 * Lists font size choices, each with a sample line drawn at its sp size, a radio marker and an
 * apply button. Each item's selected flag is kept paired with selectedPosition. The in-use state
 * is decided at bind time by comparing each item's scale with currentScale within 0.01. Row and
 * button taps are only forwarded to the OnFontScaleSelectedListener, and the display changes only
 * when the caller then calls setSelectedPosition, setCurrentScale or updateCurrentSystemScale.
 */
package com.dordadex.tools.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.views.shape.ShapeView;
import com.dordadex.tools.R;

import java.util.List;

/**
 * List of font sizes with two separate states. The selected item (shown by the radio marker) comes
 * from setSelectedPosition. The in-use scale (which disables the apply button) comes from
 * setCurrentScale or updateCurrentSystemScale.
 */
public class FontScaleAdapter extends RecyclerView.Adapter<FontScaleAdapter.FontScaleViewHolder> {

    private Context context;
    private List<FontScaleItem> items;
    private OnFontScaleSelectedListener listener;
    /**
     * -1 matches no real scale, so every apply button stays enabled until setCurrentScale or
     * updateCurrentSystemScale is called.
     */
    private float currentScale = -1;
    /**
     * Index of the one item whose isSelected flag is true, or -1. Only setSelectedPosition writes
     * it, which keeps the flag and the index in step.
     */
    private int selectedPosition = -1;

    public FontScaleAdapter(Context context, List<FontScaleItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnFontScaleSelectedListener(OnFontScaleSelectedListener listener) {
        this.listener = listener;
    }

    // 更新当前系统字体大小
    public void updateCurrentSystemScale(float systemScale) {
        // Unlike setCurrentScale, this leaves the selection alone. It sets each item's
        // isCurrentSystemScale flag, which bind does not read. The full rebind then refreshes the
        // apply buttons from currentScale.
        currentScale = systemScale;
        // 更新所有item的当前状态
        for (int i = 0; i < items.size(); i++) {
            FontScaleItem item = items.get(i);
            // 容差 0.01 判断是否为当前系统字体
            boolean isCurrentSystem = Math.abs(item.getScale() - systemScale) < 0.01f;
            item.setCurrentSystemScale(isCurrentSystem);
        }
        notifyDataSetChanged();
    }

    // 设置选中状态
    public void setSelectedPosition(int position) {
        // Does nothing when the position is already selected, and otherwise redraws only the old
        // and new rows. Example: moving from 1 to 4 clears item 1's flag, sets item 4's, and
        // notifies rows 1 and 4. The argument must be -1 or a valid index, because items.get is
        // called with it.
        if (selectedPosition != position) {
            // 取消之前的选中
            if (selectedPosition != -1) {
                items.get(selectedPosition).setSelected(false);
                notifyItemChanged(selectedPosition);
            }
            // 设置新的选中
            selectedPosition = position;
            if (selectedPosition != -1) {
                items.get(selectedPosition).setSelected(true);
                notifyItemChanged(selectedPosition);
            }
        }
    }

    // 设置当前字体大小
    public void setCurrentScale(float scale) {
        // Selects the first item within 0.01 of scale, and keeps the earlier selection if none
        // match. Example: with items at 0.85, 1.0 and 1.15, a scale of 1.0001 selects index 1. The
        // full rebind is needed because currentScale affects every row's apply button, not just
        // the rows setSelectedPosition notifies.
        this.currentScale = scale;
        for (int i = 0; i < items.size(); i++) {
            if (Math.abs(items.get(i).getScale() - scale) < 0.01f) {
                setSelectedPosition(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FontScaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tools_item_font_scale, parent, false);
        return new FontScaleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontScaleViewHolder holder, int position) {
        FontScaleItem item = items.get(position);
        holder.bind(item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class, so its handlers and bind can read the adapter's items, listener and
     * currentScale.
     */
    class FontScaleViewHolder extends RecyclerView.ViewHolder {
        private ShapeView radioButton;
        private TextView nameText;
        private TextView sampleText;
        private Button applyButton;

        public FontScaleViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
            nameText = itemView.findViewById(R.id.font_name_text);
            sampleText = itemView.findViewById(R.id.sample_text);
            applyButton = itemView.findViewById(R.id.apply_button);

            // 整个item的点击事件 - 选中
            itemView.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind time, so it stays
                // correct after inserts or removals. NO_POSITION is returned while the row is
                // being removed or before layout.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    FontScaleItem item = items.get(position);
                    listener.onFontScaleSelected(item, position);
                }
            });

            // "使用"按钮点击事件 - 应用字体大小
            applyButton.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    FontScaleItem item = items.get(position);
                    listener.onApplyFontScale(item, position);
                }
            });
        }

        public void bind(FontScaleItem item, int position) {
            // 设置选中状态 - 使用可见性控制
            radioButton.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // Being non-clickable, the marker leaves a tap to the row's own click listener.
            radioButton.setClickable(false);

            // 设置字体名称和大小
            nameText.setText(item.getName() + " (" + item.getFontSizeSp() + "sp)");

            // 设置示例文字的大小
            sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getFontSizeSp());
            sampleText.setText("这是一段示例文字");

            // 判断是否为当前使用的字体（使用容差 0.01）
            boolean isCurrentFontScale = Math.abs(item.getScale() - currentScale) < 0.01f;
            
            // 更新"使用"按钮状态
            if (isCurrentFontScale) {
                // 当前使用中的字体，按钮禁用
                applyButton.setText("使用中");
                applyButton.setEnabled(false);
                applyButton.setAlpha(0.4f);
            } else {
                // 其他字体可以应用
                applyButton.setText("使用");
                // Both branches set text, enabled state and alpha, because a recycled holder may
                // still show the other state.
                applyButton.setEnabled(true);
                applyButton.setAlpha(1.0f);
            }
        }
    }

    public interface OnFontScaleSelectedListener {
        void onFontScaleSelected(FontScaleItem item, int position);
        void onApplyFontScale(FontScaleItem item, int position);
    }
    
    /**
     * Per-row data. scale is matched against the current or system scale, and fontSizeSp sizes the
     * sample text. setSelectedPosition writes isSelected, and updateCurrentSystemScale writes
     * isCurrentSystemScale.
     */
    public static class FontScaleItem {
        private String name;
        private float scale;
        private int fontSizeSp;
        private boolean isSelected;
        private boolean isCurrentSystemScale;
        
        public FontScaleItem(String name, float scale, int fontSizeSp) {
            this.name = name;
            this.scale = scale;
            this.fontSizeSp = fontSizeSp;
            this.isSelected = false;
            this.isCurrentSystemScale = false;
        }
        
        public String getName() {
            return name;
        }
        
        public float getScale() {
            return scale;
        }
        
        public int getFontSizeSp() {
            return fontSizeSp;
        }
        
        public boolean isSelected() {
            return isSelected;
        }
        
        public boolean isCurrentSystemScale() {
            return isCurrentSystemScale;
        }
        
        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }
        
        public void setCurrentSystemScale(boolean currentSystemScale) {
            this.isCurrentSystemScale = currentSystemScale;
        }
    }
}
