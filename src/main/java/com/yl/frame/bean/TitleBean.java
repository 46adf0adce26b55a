package com.yl.frame.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group header of the route catalogue (TargetActivity); its entries are Title2Bean sub items.
 */
public class TitleBean extends AbstractExpandableItem<Title2Bean> implements MultiItemEntity {
    public static final int TYPE = 0;

    public String title;

    public TitleBean(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
