/*
 * Installs a per-position span size rule on a RecyclerView that uses a grid layout. The new lookup
 * forwards each position to a callback, together with the lookup it replaced, so the callback can
 * give some rows a custom width and leave the rest to the earlier rule.
 */
package com.altador.recycler.adapter.span;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 解决一行多个view的时候的布局
 */
public class SpanHelper {

    /**
     * Only a GridLayoutManager gets a new span lookup. Other layout managers only get
     * adapter.onAttachedToRecyclerView(recyclerView).
     */
    public static void apply(RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeCallback callback) {

        // The adapter's own attach hook runs first, so any lookup it installs is the one captured
        // below and passed to the callback.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return callback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public interface SpanSizeCallback {
        /**
         * Receives the grid, the lookup that was in place before apply, and the adapter position,
         * and returns that position's span count.
         */
        int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position);
    }
}
