/*
 * Applies the shared style, then adds a horizontal RecyclerView over the bean's list, using the
 * card layout and a text colour parsed from the bean.
 */
package com.yl.frame.view.assembly;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.R;
import com.yl.frame.adapter.AssemblyItemAdapter;
import com.yl.frame.bean.assembly.HxListAssemblyBean;

/**
 * A row of cards that scrolls sideways.
 */
public class HXListView extends LinearLayout {
    public HXListView(Context context, HxListAssemblyBean bean) {
        super(context);
        AssemblyStyle.apply(this, bean);
        RecyclerView recyclerView = new RecyclerView(context);
        // Nested scrolling is left enabled here, unlike the grid and row components, which turn it
        // off.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The font colour falls back to #333333 when it is missing or cannot be parsed.
        recyclerView.setAdapter(new AssemblyItemAdapter(R.layout.recy_assembly_card, bean.getList(),
                AssemblyStyle.parse(bean.getFontColor(), Color.parseColor("#333333"))));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
