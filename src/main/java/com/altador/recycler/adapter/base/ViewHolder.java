/*
 * Wraps an item view, together with the Context it was created with, as a RecyclerView holder. The
 * static create methods either wrap an existing view or inflate a layout resource first.
 */
package com.altador.recycler.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * adapter缓存介质
 */
public class ViewHolder extends RecyclerView.ViewHolder{

    private Context context;

    /**
     * The same view the superclass stores as itemView. getItemView returns this private copy.
     */
    private View itemView;

    /**
     * 存储支持多类型view的子布局
     */
    private SparseArray<View> views;

    public ViewHolder(Context context, View itemView) {

        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(Context context, View itemView) {

        return new ViewHolder(context, itemView);
    }

    /**
     * 创建View的holder
     */
    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {

        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }


    public View getItemView() {

        return itemView;
    }
}
