// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): not the real library.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item that owns sub items which the adapter can show below it or hide. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
