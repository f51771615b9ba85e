/*
 * Tracks paging state for a list loaded in chunks: where the next request starts, the page size,
 * whether all data is loaded and whether the next load replaces or appends. Callers set mode, size
 * and start fluently and call setRefresh before a request. They then pass the accumulated and
 * newly received pages to refreshData, which merges them, moves the start forward and updates the
 * all-loaded flag. setRefresh(true) rewinds the start to the default chosen through start().
 */
package com.cyvemex.luban.utils;

import com.cyvemex.luban.mvp.bean.BasePageModel;

import java.util.List;

public class PageHelper<BaseItemModel> {
    /**
     * MODE_ITEM_OFFSET advances the start by the number of items received, MODE_PAGE_NUMBER by
     * one page. From start 1 with 10 items, MODE_ITEM_OFFSET gives 11 and MODE_PAGE_NUMBER gives 2.
     */
    public static final int MODE_ITEM_OFFSET = 1;
    public static final int MODE_PAGE_NUMBER = 2;
    private int mPageMode = MODE_ITEM_OFFSET;

    /**
     * The value the start returns to on each refresh; start() sets it.
     */
    private int mDefaultPageStart = 1;
    private int mPageStart = mDefaultPageStart;
    private int mPageSize = 10;
    /**
     * True means there are no more pages; setCanLoadMore stores the inverse of its argument.
     */
    private boolean mAllDataLoaded = false;
    private boolean mIsRefresh = true;

    public int getPageSize() {
        return mPageSize;
    }

    public int getPageStart() {
        return mPageStart;
    }

    public boolean isAllDataLoaded() {
        return mAllDataLoaded;
    }

    private void setCanLoadMore(boolean canLoadMore) {
        this.mAllDataLoaded = !canLoadMore;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public PageHelper<BaseItemModel> mode(int mode) {
        this.mPageMode = mode;
        return this;
    }

    /**
     * Returns the merged model. On refresh this is the increment itself, on append it is dataAll
     * with the new items added. When dataIncrement is null, dataAll comes back unchanged and the
     * start and flags are untouched.
     */
    public BasePageModel<BaseItemModel> refreshData(BasePageModel<BaseItemModel> dataAll, BasePageModel<BaseItemModel> dataIncrement) {
        if (dataIncrement != null) {
            List<BaseItemModel> datas = dataIncrement.getList();
            if (mIsRefresh) {
                //直接赋值
                if (!AppUtils.isListEmpty(datas)) {
                    // An empty page leaves the start where it is, so the next load asks for the
                    // same position.
                    if (MODE_ITEM_OFFSET == mPageMode) {
                        mPageStart += datas.size();
                    } else if (MODE_PAGE_NUMBER == mPageMode) {
                        ++mPageStart;
                    }
                }

                if (AppUtils.isListEmpty(datas)) {
                    setCanLoadMore(false);
                } else if (datas.size() >= dataIncrement.getTotal()) {
                    setCanLoadMore(false);
                } else {
                    setCanLoadMore(true);
                }
                dataAll = dataIncrement;
            } else {
                //数据追加
                if (dataAll != null) {
                    if (!AppUtils.isListEmpty(datas)) {
                        if (MODE_ITEM_OFFSET == mPageMode) {
                            mPageStart += datas.size();
                        } else if (MODE_PAGE_NUMBER == mPageMode) {
                            ++mPageStart;
                        }
                    }
                    dataAll.addItems(datas);
                    // After appending, the size of the full list decides. 20 items of total 25
                    // leaves more to load, while 30 of 25 stops; an empty accumulated list keeps
                    // loading allowed.
                    if (!AppUtils.isListEmpty(dataAll.getList()) && dataAll.getList().size() >= dataAll.getTotal()) {
                        setCanLoadMore(false);
                    } else {
                        setCanLoadMore(true);
                    }
                } else {
                    // With nothing accumulated yet, the increment is taken as it is, without
                    // moving the start or changing the flag.
                    dataAll = dataIncrement;
                }
            }
        }
        return dataAll;
    }

    public void setAllDataLoaded(boolean mAllDataLoaded) {
        this.mAllDataLoaded = mAllDataLoaded;
    }

    public void setRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
        // Switching to append keeps the current start and flag.
        if (isRefresh) {
            mPageStart = mDefaultPageStart;
            setCanLoadMore(true);
        }
    }

    public PageHelper<BaseItemModel> size(int pageSize) {
        this.mPageSize = pageSize;
        return this;
    }

    public PageHelper<BaseItemModel> start(int pageStart) {
        this.mDefaultPageStart = pageStart;
        this.mPageStart = mDefaultPageStart;
        return this;
    }
}
