/*
 * Splits one component list between two stacked RecyclerViews. setNewData puts the first freezeNum
 * items into a wrap-content list at the top and the rest into a list that fills the remaining
 * height and scrolls. Call setFreezeNum before setNewData, because the split is computed only when
 * data is set. setBackgroundColor passes the colour to both adapters, and refreshData rebinds both
 * lists.
 */
package com.yl.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.adapter.TemplateAdapter;
import com.yl.vlibrary.ad.bean.BaseAssemblyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A template page: its components in a vertical list. The first freezeNum components stay fixed
 * at the top while the rest scroll under them.
 */
public class TemplateView extends LinearLayout {
    private final RecyclerView recyFreeze;
    private final RecyclerView recyContent;
    private final TemplateAdapter freezeAdapter;
    private final TemplateAdapter contentAdapter;
    /**
     * Defaults to zero, which puts every item in the scrolling list and hides the top one.
     */
    private int freezeNum = 0;
    private int isDark = 0;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyFreeze = new RecyclerView(context);
        recyFreeze.setLayoutManager(new LinearLayoutManager(context));
        // The top list does not pass its scrolls on to a nested-scrolling parent.
        recyFreeze.setNestedScrollingEnabled(false);
        addView(recyFreeze, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyContent = new RecyclerView(context);
        recyContent.setLayoutManager(new LinearLayoutManager(context));
        // A height of 0 with weight 1 makes the content list take all the height left below the
        // top list.
        addView(recyContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        freezeAdapter = new TemplateAdapter(new ArrayList<>());
        contentAdapter = new TemplateAdapter(new ArrayList<>());
        recyFreeze.setAdapter(freezeAdapter);
        recyContent.setAdapter(contentAdapter);
    }

    public void setFreezeNum(int freezeNum) {
        // Negative counts are treated as 0.
        this.freezeNum = Math.max(freezeNum, 0);
    }

    public void setIsDark(int isDark) {
        this.isDark = isDark;
    }

    /**
     * Overloads View.setBackgroundColor(int) with a string form. Empty input is ignored. A string
     * that Color.parseColor rejects throws before anything is set, so the background and both
     * adapters stay unchanged.
     */
    public void setBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) return;
        try {
            setBackgroundColor(Color.parseColor(color));
            freezeAdapter.setChannelColor(color);
            contentAdapter.setChannelColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNewData(List<BaseAssemblyBean> list) {
        List<BaseAssemblyBean> freeze = new ArrayList<>();
        List<BaseAssemblyBean> content = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // For example, freezeNum 2 with five items puts items 0 and 1 in the top list and
                // items 2 to 4 in the scrolling list. A freezeNum above the list size puts
                // everything in the top list.
                if (i < freezeNum) freeze.add(list.get(i));
                else content.add(list.get(i));
            }
        }
        // Hiding an empty top list lets the weighted content list take the full height.
        recyFreeze.setVisibility(freeze.isEmpty() ? GONE : VISIBLE);
        freezeAdapter.setNewData(freeze);
        contentAdapter.setNewData(content);
    }

    /** Binds every component again, so each one refreshes what it shows. */
    public void refreshData() {
        freezeAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }
}
