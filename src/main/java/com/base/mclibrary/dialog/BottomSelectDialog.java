/*
 * Builds a bottom sheet in the constructor: one 50dp row per string in list, 1px divider lines
 * between rows, and a cancel row from the layout. Each row's click handler keeps its own index,
 * closes the sheet and then reports that index to the listener, while cancel only closes. The
 * window is pinned to the bottom and stretched to full width.
 */
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.mclibrary.R;

import java.util.List;

/**
 * Bottom sheet listing the options and a cancel row. Tapping an option closes it and calls
 * onSelect with the option's index.
 */
public class BottomSelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public BottomSelectDialog(@NonNull Context context, List<String> list, final OnSelectListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.mc_dialog_bottom_select);
        LinearLayout llItems = findViewById(R.id.mc_ll_items);
        // 50dp in pixels for this screen, e.g. 150 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Dividers go only between rows, so n options get n - 1 lines; a null list leaves
                // only the cancel row.
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(context.getResources().getColor(R.color.mc_line));
                    llItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                TextView item = new TextView(context);
                item.setGravity(Gravity.CENTER);
                item.setText(list.get(i));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setTextColor(context.getResources().getColor(R.color.mc_text_main));
                // Copied on each pass so every click handler keeps its own index.
                final int position = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes before onSelect runs; with a null listener it only
                        // closes.
                        dismiss();
                        if (listener != null) {
                            listener.onSelect(position);
                        }
                    }
                });
                llItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
        findViewById(R.id.mc_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity plus MATCH_PARENT width make the sheet span the screen along its
            // lower edge.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
