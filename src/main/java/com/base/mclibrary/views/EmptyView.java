/*
 * Full-size placeholder view that inflates a layout holding one TextView into itself and lets
 * callers replace that text.
 */
package com.base.mclibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.mclibrary.R;

/**
 * Placeholder shown by lists without data.
 */
public class EmptyView extends FrameLayout {
    private TextView tvEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflated layout becomes this view's child, so the lookup
        // below finds the TextView.
        LayoutInflater.from(context).inflate(R.layout.mc_view_empty, this, true);
        tvEmpty = findViewById(R.id.mc_tv_empty);
        // Fills the parent unless it is added with other params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEmptyText(String text) {
        tvEmpty.setText(text);
    }
}
