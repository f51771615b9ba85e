/*
 * Wraps another adapter and adds one optional extra row after its items, built either from a given
 * View or from a layout resource. Positions below the wrapped item count go straight to the
 * wrapped adapter for type, creation and binding. The last position gets a reserved view type and
 * its own holder, and it runs a callback instead of data binding. On grid and staggered-grid
 * layouts the extra row is widened to the full row width.
 */
package com.altador.recycler.adapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.altador.recycler.adapter.base.ViewHolder;
import com.altador.recycler.adapter.span.SpanHelper;

/**
 * pull load more
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * There is at most one extra row, placed after every wrapped item. It exists when footerView
     * is set or layoutResId is non-zero.
     */
    private View footerView;
    /**
     * Layout inflated for the extra row when footerView is null. A value of 0 means no layout.
     */
    private int layoutResId;
    /**
     * Called each time the extra row is bound. bind takes no arguments, so the row's holder and
     * views are not passed to it.
     */
    private ExtraViewBinder extraBinder;
    private RecyclerView.Adapter wrappedAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    private boolean hasExtra() {
        return this.footerView != null || this.layoutResId != 0;
    }

    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered grids carry a full-span flag on each item. For GridLayoutManager, the
        // span lookup set in onAttachedToRecyclerView does the widening.
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)lp;
            p.setFullSpan(true);
        }

    }

    private boolean isExtraPosition(int position) {
        // Example: with 10 wrapped items and an extra row, position 10 is the extra row and
        // positions 0 to 9 belong to the wrapped adapter.
        return this.hasExtra() && position >= this.wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        int itemCount = this.wrappedAdapter.getItemCount();
        // One more than the wrapped count while the extra row exists.
        return this.hasExtra()?itemCount + 1:itemCount;
    }

    public HeaderFooterAdapter setExtraBinder(ExtraViewBinder extraBinder) {
        // A null binder is ignored, so this method cannot clear a binder once one is set.
        if(extraBinder != null) {
            this.extraBinder = extraBinder;
        }

        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The extra row's holder is never passed on, so the wrapped adapter never sees that
        // position.
        if(this.isExtraPosition(position)) {
            if(this.extraBinder != null) {
                this.extraBinder.bind();
            }
        } else {
            this.wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The wrapped adapter is attached first through SpanHelper. The grid then gets a lookup
        // that checks isExtraPosition on every call, so it follows later changes to the extra row.
        SpanHelper.apply(this.wrappedAdapter, recyclerView, new SpanHelper.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                // The extra row takes layoutManager.getSpanCount(). Other rows keep the wrapped lookup, or a
                // span of 1 when there was none.
                return HeaderFooterAdapter.this.isExtraPosition(position)?layoutManager.getSpanCount():(spanSizeLookup != null?spanSizeLookup.getSpanSize(position):1);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // The reserved type must differ from every type the wrapped adapter returns. Otherwise
        // onCreateViewHolder would build an extra-row holder for a wrapped item.
        return this.isExtraPosition(position)?2147483645:this.wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When both are set, footerView takes precedence over layoutResId.
        return viewType == 2147483645?(this.footerView != null?ViewHolder.create(parent.getContext(), this.footerView):ViewHolder.create(parent.getContext(), parent, this.layoutResId)):this.wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The wrapped adapter is told about every attach, including the extra row's.
        this.wrappedAdapter.onViewAttachedToWindow(holder);
        // Example: with 10 wrapped items, the holder at layout position 10 gets full span and the
        // one at position 9 does not.
        if(this.isExtraPosition(holder.getLayoutPosition())) {
            this.setFullSpan(holder);
        }

    }

    public HeaderFooterAdapter setLayoutResId(int layoutResId) {
        // Zero removes the extra row unless footerView is set. Callers must notify the adapter
        // after changing it.
        this.layoutResId = layoutResId;
        // Returns this so the call can be chained with setExtraBinder.
        return this;
    }

    public interface ExtraViewBinder {
        void bind();
    }
}
