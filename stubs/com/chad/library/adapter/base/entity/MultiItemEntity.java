// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): not the real library.
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter which layout it needs. */
public interface MultiItemEntity {
    int getItemType();
}
