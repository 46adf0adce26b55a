/*
 * Applies the shared style, then adds a vertical RecyclerView over the bean's list, using the row
 * layout and a text colour parsed from the bean.
 */
package com.yl.frame.view.assembly;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.R;
import com.yl.frame.adapter.AssemblyItemAdapter;
import com.yl.frame.bean.assembly.YXListAssemblyBean;

/**
 * A list of rows, each with icon, title and description.
 */
public class YXListView extends LinearLayout {
    public YXListView(Context context, YXListAssemblyBean bean) {
        super(context);
        AssemblyStyle.apply(this, bean);
        RecyclerView recyclerView = new RecyclerView(context);
        // With nested scrolling off, this list does not pass its scrolls on to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The font colour falls back to #333333 when it is missing or cannot be parsed.
        recyclerView.setAdapter(new AssemblyItemAdapter(R.layout.recy_assembly_row, bean.getList(),
                AssemblyStyle.parse(bean.getFontColor(), Color.parseColor("#333333"))));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
