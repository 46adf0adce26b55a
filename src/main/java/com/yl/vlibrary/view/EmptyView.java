/*
 * Vertical, centered layout inflated from v_layout_empty; its text view shows the message passed
 * to setEmptyText.
 */
package com.yl.vlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.vlibrary.R;

/**
 * 列表无数据时的提示
 */
public class EmptyView extends LinearLayout {
    private TextView tvEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the parent, so the layout's views become its children and
        // v_tv_empty can be found right after.
        inflate(context, R.layout.v_layout_empty, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvEmpty = findViewById(R.id.v_tv_empty);
    }

    public void setEmptyText(String text) {
        tvEmpty.setText(text);
    }
}
