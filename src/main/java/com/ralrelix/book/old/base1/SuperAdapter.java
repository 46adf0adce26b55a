/*
 * Drives a RecyclerView from a list of LayoutWrapper rows. Each row carries its layout id, its
 * data and the holder that binds it. The row's layout id is mapped to a view type, the view type
 * is turned back into a layout to inflate, and binding is handed to that row's holder.
 */
package com.ralrelix.book.old.base1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperAdapter extends RecyclerView.Adapter<SuperViewHolder> {

    private List<LayoutWrapper> items = new ArrayList<>();

    private Context context;

    private LayoutInflater inflater;

    /**
     * View type (index in the constructor array) to layout resource id.
     */
    private Map<Integer, Integer> layoutMap = new HashMap<>();

    public SuperAdapter(Context context, int[] layoutArray) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        for (int i = 0; i < layoutArray.length; i++) {
            layoutMap.put(i, layoutArray[i]);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SuperViewHolder(inflater.inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        LayoutWrapper wrapper = items.get(position);
        wrapper.getHolder().bind(context, holder, wrapper.getData(), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    public int getViewType(int position) {
        LayoutWrapper wrapper = items.get(position);
        for (Map.Entry<Integer, Integer> entry : layoutMap.entrySet()) {
            Integer key = entry.getKey();
            if (entry.getValue() == wrapper.getLayoutId()) {
                return key;
            }

        }
        // Unlisted layouts fall back to type 0. With layouts {A, B}, a B row gives 1, but a C row
        // gives 0 and is inflated as A.
        return 0;
    }

    public int getLayoutId(int viewType) {
        return layoutMap.get(viewType);
    }

    public void setData(List<LayoutWrapper> list) {
        // Keeps the caller's list itself, not a copy, and redraws every row.
        this.items = list;
        notifyDataSetChanged();
    }
}
