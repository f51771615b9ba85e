/*
 * Base RecyclerView adapter over a protected item list: each new holder gets the subclass's
 * layout, inflated into the parent without attaching, and is wrapped by the subclass's
 * createViewHolder. Item count and lookup read items directly, so a subclass must fill items
 * before the list is shown.
 */
package com.cyvemex.luban.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected ArrayList<T> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    protected abstract RecyclerView.ViewHolder createViewHolder(View view);

    protected abstract int getLayoutId();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any exception from the lookup, such as an out-of-range position, is printed and null is
     * returned instead of being thrown.
     */
    public T getItem(int position){
        T item = null;
        try {
            item = items.get(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        return item;
    }
}
