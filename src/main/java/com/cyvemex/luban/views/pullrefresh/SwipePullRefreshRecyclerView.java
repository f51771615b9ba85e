/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this FrameLayout so that a pull-down sets
 * refreshing and calls the registered refresh listener. Load-more is driven by a
 * HeaderFooterAdapter that wraps the caller's adapter. Whenever that wrapper calls its binder's
 * bind(), loadingMore is set and the load-more listener is called. setAdapter must run before
 * setHasMore or setPullUpRefreshComplete, because both use wrapperAdapter, which stays null until
 * then. Callers end each cycle with setPullDownRefreshComplete or setPullUpRefreshComplete, and
 * these clear the matching flags.
 */
package com.cyvemex.luban.views.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altador.recycler.adapter.wrapper.HeaderFooterAdapter;
import com.cyvemex.luban.R;

/**
 * 带有上拉加载和下拉刷新的RecyclerView<br/>
 * 使用SwipeRefreshLayout监听下拉，使用包装的Adapter监听上拉<br/>
 */
public class SwipePullRefreshRecyclerView extends FrameLayout
{
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HeaderFooterAdapter wrapperAdapter;
    private RecyclerView.Adapter adapter;

    /**
     * Set true when a pull-down starts and false again in setPullDownRefreshComplete.
     */
    private boolean refreshing = false;
    /**
     * Set true each time the wrapper's binder runs and false again in setPullUpRefreshComplete.
     */
    private boolean loadingMore = false;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SwipePullRefreshRecyclerView(Context context)
    {
        super(context);
        init();
    }

    public SwipePullRefreshRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        recyclerView = new RecyclerView(getContext());
        // Fills the whole SwipeRefreshLayout, so the pull gesture is detected over the full list
        // area.
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout = new SwipeRefreshLayout(getContext());
        swipeRefreshLayout.setColorSchemeResources(R.color.com_button_green, R.color.green);
        // The RecyclerView is the refresh layout's child, so the pull gesture only starts once the
        // list cannot scroll further up.
        swipeRefreshLayout.addView(recyclerView);
        // The internal listener is installed once. refreshListener is read when a refresh happens,
        // so it may be set before or after init.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshing = true;
                if (refreshListener != null)
                    refreshListener.onRefresh();
            }
        });
        addView(swipeRefreshLayout);
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout()
    {
        return swipeRefreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
        // Each call builds a new wrapper and binder, so an earlier wrapper no longer drives
        // load-more.
        wrapperAdapter = new HeaderFooterAdapter<>(adapter);
        wrapperAdapter.setExtraBinder(new HeaderFooterAdapter.ExtraViewBinder()
        {
            @Override
            public void bind()
            {
                loadingMore = true;
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore();
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * 设置是否有更多
     */
    public void setHasMore(boolean hasMore)
    {
        // Chooses the footer layout for the wrapper: R.layout.layout_footer while more data may
        // follow, 0 otherwise. It throws NullPointerException if setAdapter has not been called.
        if (hasMore)
            wrapperAdapter.setLayoutResId(R.layout.layout_footer);
        else
            wrapperAdapter.setLayoutResId(0);
    }

    /**
     * 设置LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager)
    {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置上拉加载的监听
     */
    public void setOnLoadMoreListener(SwipePullRefreshRecyclerView.OnLoadMoreListener loadMoreListener)
    {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置下拉刷新的监听
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    /**
     * 下拉刷新结束时调用该方法
     */
    public void setPullDownRefreshComplete()
    {
        refreshing = false;
        // Stops the spinner, which SwipeRefreshLayout keeps showing after onRefresh until told
        // otherwise.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 上拉刷新结束时调用该方法
     */
    public void setPullUpRefreshComplete()
    {
        loadingMore = false;
        // Refreshes the wrapper so that rows appended to the inner adapter and the footer are
        // bound again.
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 上拉加载监听
     */
    public interface OnLoadMoreListener
    {
        /**
         * Called from the wrapper's binder, once per bind() call.
         */
        void onLoadMore();
    }
}
