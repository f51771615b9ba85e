/*
 * Adapts a list of items to RecyclerView rows by handing the per-item work to a DelegateManager.
 * getItemViewType asks the manager which registered view type matches an item, onCreateViewHolder
 * builds a holder from that type's layout, and onBindViewHolder looks the item up by position and
 * passes it back to the manager for binding. context, items and delegateManager are used without
 * null checks, so all three must be set before the adapter is attached. Clicks and long clicks on
 * items go to one optional listener, which can be replaced at any time.
 */
package com.altador.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.altador.recycler.adapter.base.DelegateManager;
import com.altador.recycler.adapter.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView的adapter
 */
public class DelegateAdapter<T> extends RecyclerView.Adapter {

    /**
     * Used only to inflate item layouts in buildViewHolder.
     */
    protected Context context;
    /**
     * Backing data, read directly by getItemCount and bindItem. getItems returns this same list,
     * so changes made through it need a RecyclerView notify call.
     */
    protected List<T> items;
    protected DelegateManager delegateManager;
    protected DelegateAdapter.OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Runs once per new holder: it inflates the delegate's layout, calls onViewHolderCreated, then
     * attaches listeners. Recycled holders skip all three, so per-item state belongs in convert.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // viewType is a key from DelegateManager.getViewType. getDelegate returns null for a key
        // that has no delegate, so an unknown type fails here.
        int layoutId = delegateManager.getDelegate(viewType).getItemViewLayoutId();
        ViewHolder holder = ViewHolder.create(context, parent, layoutId);
        onViewHolderCreated(holder, holder.getItemView());
        setItemListeners(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * 设置item监听器
     */
    protected void setItemListeners(ViewGroup parent, final ViewHolder holder, int viewType) {
        if(isViewTypeEnabled(viewType)) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DelegateAdapter.this.onItemClickListener != null) {
                        // The position is read at click time, not captured when the holder is
                        // created, because the holder is reused for other items. It can be
                        // RecyclerView.NO_POSITION while the item is being removed.
                        int position = holder.getAdapterPosition();
                        DelegateAdapter.this.onItemClickListener.onItemClick(view, holder, position);
                    }

                }
            });
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    boolean handled = false;
                    if(DelegateAdapter.this.onItemClickListener != null) {
                        int position = holder.getAdapterPosition();
                        // The listener's result is returned to the view system, so returning false
                        // leaves the long click unconsumed.
                        handled = DelegateAdapter.this.onItemClickListener.onItemLongClick(view, holder, position);
                    }

                    return handled;
                }
            });
        }

    }

    /**
     * 是否可以被设置为点击事件
     */
    protected boolean isViewTypeEnabled(int viewType) {
        // Subclasses override this to keep given view types from getting click listeners. It is
        // checked once per holder, when the holder is created.
        return true;
    }

    /**
     * 设置item点击监听器
     */
    public void setOnItemClickListener(DelegateAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void bindItem(ViewHolder holder, int position) {
        // Throws IndexOutOfBoundsException when position is outside items.
        T item = this.items.get(position);
        this.convert(holder, item);
    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    public void convert(ViewHolder holder, T item) {
        // The delegate gets the holder's current adapter position, not the position that was
        // passed to bindItem.
        this.delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    /**
     * no delegate,get the viewType
     */
    @Override
    public int getItemViewType(int position) {
        // With no delegates this falls back to the base default type, 0. Otherwise it returns the
        // manager's key: an item matched by the delegate stored under key 3 yields 3, and
        // onCreateViewHolder then uses 3 to look up the layout.
        return !this.hasDelegates()?super.getItemViewType(position):this.delegateManager.getViewType(this.items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.buildViewHolder(parent, viewType);
    }

    /**
     * 得到adapter里面的数据源
     */
    public List<T> getItems() {
        return this.items;
    }

    protected boolean hasDelegates() {
        // An empty manager makes getItemViewType use the default type.
        return this.delegateManager.getCount() > 0;
    }

    public interface OnItemClickListener {

        /**
         * item click event
         */
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        /**
         * item long click event
         */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
