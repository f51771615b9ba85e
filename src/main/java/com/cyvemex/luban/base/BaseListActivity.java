/*
 * Generic paged list screen. It puts a pull-to-refresh recycler view under the title bar, wires
 * the pull-down and load-more gestures to a list presenter, and renders the pages the presenter
 * delivers through showListData. onCreate fixes the order of setup: the list view must exist
 * before initView configures it, and initView must create the page helper and adapter before the
 * first requestData. Subclasses supply the adapter and may override the request, the empty-state
 * icon and message, and item click handling.
 */
package com.cyvemex.luban.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altador.recycler.adapter.DelegateAdapter;
import com.cyvemex.luban.R;
import com.cyvemex.luban.http.HttpTask;
import com.cyvemex.luban.mvp.bean.BasePageModel;
import com.cyvemex.luban.mvp.view.ListDataView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.PageHelper;
import com.cyvemex.luban.views.pullrefresh.SwipePullRefreshRecyclerView;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

public abstract class BaseListActivity<ListModel, ItemModel> extends BaseTitleErrorViewActivity<BaseListPresenter<ItemModel>>
        implements ListDataView<ItemModel> {

    protected DelegateAdapter<ItemModel> mAdapter;
    protected BasePageModel<ItemModel> mListModel;
    protected PageHelper<ItemModel> mPageHelper;
    protected SwipePullRefreshRecyclerView mSwipePullRefreshRecyclerView;


    /**
     * Paging starts at page 1 with 10 items per page, counted by page number.
     */
    private PageHelper<ItemModel> getPageHelper() {
        return new PageHelper<ItemModel>()
                .start(1)
                .size(10)
                .mode(PageHelper.MODE_PAGE_NUMBER);
    }

    @Override
    protected BaseListPresenter<ItemModel> createPresenter() {
        // The presenter's abstract hooks forward to this activity's overridable methods, so
        // subclasses customise the request and the empty state here instead of subclassing the
        // presenter.
        return new BaseListPresenter<ItemModel>(this) {
            @Override
            protected int getEmptyIcon() {
                return BaseListActivity.this.getEmptyIcon();
            }

            @Override
            protected String getEmptyMessage() {
                return BaseListActivity.this.getEmptyMessage();
            }

            @Override
            protected HttpTask getHttpTask(int pageStart, int pageSize) {
                return BaseListActivity.this.getHttpTask(pageStart, pageSize);
            }

        };
    }

    private Class<?> getGenericClass() {
        // Reads the first type argument, ListModel, declared by the concrete subclass. This
        // requires the subclass to extend BaseListActivity directly with concrete type arguments;
        // otherwise the cast to ParameterizedType fails.
        return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    protected View getContentListView() {
        // Kept in the field because initView and the refresh callbacks all use this same instance.
        mSwipePullRefreshRecyclerView =
                new SwipePullRefreshRecyclerView(this);
        return mSwipePullRefreshRecyclerView;
    }

    public int getEmptyIcon() {
        return -1;
    }

    public String getEmptyMessage() {
        return AppUtils.getString(R.string.no_data);
    }

    public HttpTask getHttpTask(int pageStart, int pageSize) {

        // For example, pageStart 1 and pageSize 10 become the string params PAGE_NUM "1" and
        // PAGE_SIZE "10". Subclasses override this method to build their own request.
        HashMap<String, String> map = new HashMap<>();
        map.put(AppConstant.PAGE_SIZE, pageSize + "");
        map.put(AppConstant.PAGE_NUM, pageStart + "");
        return new HttpTask()
                .param(map);
    }

    public abstract DelegateAdapter<ItemModel> getListAdapter();

    @Override
    protected BaseListPresenter<ItemModel> getPresenter() {
        // The class is pushed into the presenter on every call, so it is always set before a
        // request builds its callback.
        super.getPresenter().setClass(getGenericClass());
        return super.getPresenter();
    }

    public void initView() {
        mPageHelper = getPageHelper();
        mSwipePullRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipePullRefreshRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down marks the request as a refresh, and load-more below marks it as not a
                // refresh. showListData passes this flag to the page helper when it combines the
                // new page with the stored one.
                mPageHelper.setRefresh(true);
                getPresenter().getListData(mPageHelper.getPageStart(), mPageHelper.getPageSize());
            }
        });
        mSwipePullRefreshRecyclerView.setOnLoadMoreListener(new SwipePullRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPageHelper.setRefresh(false);
                getPresenter().getListData(mPageHelper.getPageStart(), mPageHelper.getPageSize());
            }
        });
        mAdapter = getListAdapter();
        mSwipePullRefreshRecyclerView.setAdapter(mAdapter);
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new DelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Passes the item at the clicked adapter position, along with the view and the
                    // holder.
                    onListItemClick(itemView, holder, position, mAdapter.getItems().get(position));
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                    // Long clicks are not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the content creates the list view that initView needs. initView then creates the
        // page helper, which requestData needs.
        setContentView(getContentListView());
        initView();
        showLoadingView();
        requestData();
    }

    @Override
    protected void onErrorRefresh() {
        // Retrying after an error makes the same request as the first load, showing the loading
        // dialog and marking it as a refresh.
        requestData();
    }

    @Override
    public void onRefreshComplete() {
        // Both directions are ended, because the presenter does not say which gesture started the
        // request.
        mSwipePullRefreshRecyclerView.setPullDownRefreshComplete();
        mSwipePullRefreshRecyclerView.setPullUpRefreshComplete();
    }

    protected void requestData() {
        startProgressDialog();
        mPageHelper.setRefresh(true);
        getPresenter().getListData(mPageHelper.getPageStart(), mPageHelper.getPageSize());
    }

    protected void onListItemClick(View itemView, RecyclerView.ViewHolder holder
            , int position, ItemModel itemModel) {
    }

    @Override
    public void showListData(BasePageModel<ItemModel> listModel) {
        // The page helper combines the stored model with the new page. The adapter is then
        // refilled with the whole combined list, and load-more stays available until the helper
        // reports that all data is loaded.
        mListModel = mPageHelper.refreshData(mListModel, listModel);
        mAdapter.getItems().clear();
        mAdapter.getItems().addAll(mListModel.getList());
        mAdapter.notifyDataSetChanged();
        mSwipePullRefreshRecyclerView.setHasMore(!mPageHelper.isAllDataLoaded());
    }

}
