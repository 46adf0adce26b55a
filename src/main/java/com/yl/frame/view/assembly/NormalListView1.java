/*
 * Applies the shared style, then adds a grid RecyclerView over the bean's list, using the grid
 * cell layout and a text colour parsed from the bean.
 */
package com.yl.frame.view.assembly;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.R;
import com.yl.frame.adapter.AssemblyItemAdapter;
import com.yl.frame.bean.assembly.NormalListAssemblyBean;

/**
 * A grid of icon cells, columnNum per row.
 */
public class NormalListView1 extends LinearLayout {
    public NormalListView1(Context context, NormalListAssemblyBean bean) {
        super(context);
        AssemblyStyle.apply(this, bean);
        RecyclerView recyclerView = new RecyclerView(context);
        // With nested scrolling off, the grid does not pass its scrolls on to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        // A column count of 0 or less becomes 1, because GridLayoutManager rejects a span count
        // below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, bean.getColumnNum())));
        recyclerView.setAdapter(new AssemblyItemAdapter(R.layout.recy_assembly_grid, bean.getList(),
                AssemblyStyle.parse(bean.getFontColor(), Color.parseColor("#333333"))));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
