/*
 * Shows a status overlay (loading, error, no network, empty) over a titled activity's content and
 * switches between that overlay and the real content. setContentView lets the parent build the
 * layout, then creates a StatusView and adds it to mRootTitleView below the title bar, so only the
 * content area is covered. Each show method other than showContentView sets mIsFirstLoad again, so
 * the next showContentView plays the reveal animation once more. A retry tap on the overlay
 * reaches onErrorRefresh only when the network is connected.
 */
package com.cyvemex.luban.base;

import android.widget.RelativeLayout;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.NetWorkUtils;
import com.cyvemex.luban.views.StatusView;

public abstract class BaseTitleErrorViewActivity<T> extends BaseTitleActivity<T> {

    protected StatusView mErrorView;
    /**
     * True until content has been revealed once since the last loading, error or empty state. It
     * decides whether the reveal animation runs.
     */
    private boolean mIsFirstLoad = true;

    private void initErrorView() {
        mErrorView = new StatusView(this);
        mErrorView.setOnRefreshListener(new StatusView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, a toast is shown and the overlay stays as it is.
                if (NetWorkUtils.isConnected(BaseApplication.getInstance())) {
                    onErrorRefresh();
                } else {
                    showToast(AppUtils.getString(R.string.no_internet));
                }
            }
        });
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchoring below the title view keeps the title bar and its buttons usable while the
        // overlay fills the rest.
        params.addRule(RelativeLayout.BELOW, R.id.titleview);
        mRootTitleView.addView(mErrorView.createView(), params);
    }

    public StatusView getErrorView() {
        // Creates the overlay on demand if setContentView(int) has not created it yet.
        if (mErrorView == null) {
            initErrorView();
        }
        return mErrorView;
    }

    protected abstract void onErrorRefresh();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the overlay is added on top of the layout the parent
        // has just built.
        initErrorView();
    }


    /**
     * 显示正常内容
     */
    public void showContentView() {
        getErrorView().hide();

        // The reveal runs only on the first content display after a non-content state, and never
        // while the activity is finishing.
        if (mIsFirstLoad && !isFinishing()) {
            AppUtils.showViewWithReveal(getContentView());
            mIsFirstLoad = false;
        }
    }

    /**
     * 显示错误内容
     */
    public void showErrorView() {
        mIsFirstLoad = true;

        if (!isFinishing()) {
            getErrorView().showNoInternet();
        }
    }

    /**
     * 显示错误内容
     */
    public void showErrorView(String message) {
        mIsFirstLoad = true;

        if (!isFinishing()) {
            getErrorView().showError(message);
        }
    }

    /**
     * 显示正在加载内容
     */
    public void showLoadingView() {
        mIsFirstLoad = true;

        getErrorView().showLoading();
    }

    /**
     * 显示空内容
     */
    public void showNoDataView() {

        showNoDataView("", -1);
    }


    /**
     * 显示空默认内容
     */
    public void showNoDataView(String text) {
        showNoDataView(text, -1);
    }

    public void showNoDataView(String text, int resId) {
        mIsFirstLoad = true;

        if (!isFinishing()) {
            getErrorView().showEmptyWithIcon(text, resId);
        }
    }
}
