package com.yl.frame.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One route of the catalogue (TargetActivity): the route id for OpenPageUtils and its label.
 */
public class Title2Bean implements MultiItemEntity {
    public static final int TYPE = 1;

    public int id;
    public String title;

    public Title2Bean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
