/*
 * Holds a layout id, the item data and the DataHolder that binds that data into a SuperViewHolder;
 * all three are set once in the constructor.
 */
package com.ralrelix.book.old.base1;

import android.content.Context;

/**
 * SuperAdapter 的一项：布局id + 数据 + 负责绑定的Holder
 */
public class LayoutWrapper {

    /**
     * bind receives the data as a raw Object, so each implementation casts it to the type it was
     * created with.
     */
    public interface DataHolder {
        void bind(Context context, SuperViewHolder holder, Object data, int position);
    }

    private int layoutId;
    private Object data;
    private DataHolder holder;

    public LayoutWrapper(int layoutId, Object data, DataHolder holder) {
        this.layoutId = layoutId;
        this.data = data;
        this.holder = holder;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Object getData() {
        return data;
    }

    public DataHolder getHolder() {
        return holder;
    }
}
