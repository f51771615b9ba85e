/*
 * Presenter for paged lists. getListData checks connectivity, then runs the subclass's HttpTask
 * with a callback typed by the class given to setClass, and reports the outcome back to the list
 * view. Every path stops the progress dialog and ends any pull-to-refresh before it shows the
 * content, the empty state or the error view.
 */
package com.cyvemex.luban.base;

import android.os.Handler;

import com.cyvemex.luban.R;
import com.cyvemex.luban.http.BaseCallBack;
import com.cyvemex.luban.http.HttpTask;
import com.cyvemex.luban.mvp.bean.BasePageModel;
import com.cyvemex.luban.mvp.presenter2.BasePresenter;
import com.cyvemex.luban.mvp.view.ListDataView;
import com.cyvemex.luban.mvp.view2.BaseView;
import com.cyvemex.luban.utils.AppUtils;

public abstract class BaseListPresenter<ItemModel> extends BasePresenter<ListDataView<ItemModel>> implements BaseView {

    /**
     * Taken from the constructor, so the presenter can report to the view whether or not
     * attachView has run.
     */
    private ListDataView mIBaseListView;
    private Class mClass;

    public BaseListPresenter(ListDataView view) {
        mIBaseListView = view;
    }

    protected abstract int getEmptyIcon();

    protected abstract String getEmptyMessage();

    protected abstract HttpTask getHttpTask(int pageStart, int pageSize);

    public void getListData(int pageStart, int pageSize) {
        if (!mIBaseListView.isNetworkConnected()) {
            mIBaseListView.onRefreshComplete();
            mIBaseListView.stopProgressDialog();
            // The Handler binds to the looper of the calling thread. The error view and the toast
            // appear 200 ms after the refresh and the dialog have been cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIBaseListView.showErrorView(AppUtils.getString(R.string.no_internet));
                    mIBaseListView.showToast(AppUtils.getString(R.string.no_internet));
                }
            }, 200);
            // No request is sent while offline.
            return;
        }
        getHttpTask(pageStart, pageSize)
                .execute(new BaseCallBack<BasePageModel<ItemModel>>(this, mClass) {
                    @Override
                    public void onRequestFail(int code, String msg) {
                        onLoadListDataFail(msg);
                    }

                    @Override
                    public void onRequestSuccess(BasePageModel<ItemModel> listBasePageModel) {
                        super.onRequestSuccess(listBasePageModel);
                        onLoadListDataSuccess(listBasePageModel);
                    }
                });
    }

    /**
     * override it
     */
    public void onLoadListDataFail(String msg) {
        mIBaseListView.stopProgressDialog();
        mIBaseListView.onRefreshComplete();
        mIBaseListView.showErrorView(msg);
    }

    public void onLoadListDataSuccess(BasePageModel<ItemModel> listBasePageModel) {
        mIBaseListView.stopProgressDialog();
        mIBaseListView.onRefreshComplete();
        // An empty page shows the no-data view with the subclass's message and icon instead of
        // passing the data on.
        if (listBasePageModel.isEmpty()) {
            mIBaseListView.showNoDataView(getEmptyMessage(), getEmptyIcon());
        } else {
            mIBaseListView.showContentView();
            mIBaseListView.showListData(listBasePageModel);
        }
    }

    public void setClass(Class mClass) {
        this.mClass = mClass;
    }
}
