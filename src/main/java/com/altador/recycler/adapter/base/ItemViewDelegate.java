/*
 * Defines one row type for a list adapter through three calls: the layout resource to inflate, a
 * match test on item and position, and a bind step into a holder.
 */
package com.altador.recycler.adapter.base;

/**
 * One item view type of a DelegateAdapter: its layout, which items it takes, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
