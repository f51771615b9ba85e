/*
 * Holds item view delegates keyed by view type and picks one for each item by asking each delegate
 * whether it handles that item and position. The same isForViewType test decides both the view
 * type and the binding. SparseArrayCompat keeps its keys in ascending order, and the two scans run
 * in opposite directions, so when several delegates match, the type comes from the highest key and
 * the binding from the lowest.
 */
package com.altador.recycler.adapter.base;

import android.support.v4.util.SparseArrayCompat;

/**
 * adapter的代理类,可以放多个ItemViewDelegate
 */
public class DelegateManager<T> {

    /**
     * Key is the view type returned by getViewType, value is the delegate that handles it.
     */
    SparseArrayCompat<ItemViewDelegate<T>> delegates;

    /**
     * 获取委托delegate的个数
     */
    public int getCount() {
        return delegates.size();
    }

    /**
     * 通过数据源该位置判断用哪个厂家去调用
     */
    public int getViewType(T item, int position) {

        // Scans from the highest key down, so among matching delegates the one with the largest
        // key wins.
        for (int delegateIndex = delegates.size() - 1; delegateIndex >= 0; delegateIndex--) {

            ItemViewDelegate<T> delegate = delegates.valueAt(delegateIndex);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(delegateIndex);
            }
        }
        // An item that no delegate claims is an error rather than a default type.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    /**
     * 获取item的委托delegate
     */
    public ItemViewDelegate getDelegate(int viewType) {

        // Returns null when no delegate is stored under viewType.
        return delegates.get(viewType);
    }

    /**
     *  根据viewType将数据绑定到委托代理上
     */
    public void convert(ViewHolder holder, T item, int position) {

        int delegateSize = this.delegates.size();

        // Scans from the lowest key up and binds with the first match only.
        for(int delegateIndex = 0; delegateIndex < delegateSize; ++delegateIndex) {

            ItemViewDelegate<T> delegate = this.delegates.valueAt(delegateIndex);
            if(delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }
}
