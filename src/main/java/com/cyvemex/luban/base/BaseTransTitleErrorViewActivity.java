/*
 * Adds the same loading, error, no-network and empty overlay to the transparent-title activity.
 * Unlike the titled variant, the overlay has no rule placing it below the title bar, so it spans
 * the whole root. The overlay is created only in setContentView(int) and getErrorView returns the
 * field directly, so the show methods need that overload to have run. mIsFirstLoad works as in the
 * titled variant: any non-content state re-arms a single reveal of the content.
 */
package com.cyvemex.luban.base;

import android.widget.RelativeLayout;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.NetWorkUtils;
import com.cyvemex.luban.views.StatusView;

public abstract class BaseTransTitleErrorViewActivity<T> extends BaseTransTitleActivity<T> {

    protected StatusView mErrorView;
    /**
     * True until content has been revealed once since the last loading, error or empty state.
     */
    private boolean mIsFirstLoad = true;

    private void initErrorView() {
        mErrorView = new StatusView(this);
        mErrorView.setOnRefreshListener(new StatusView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetWorkUtils.isConnected(BaseApplication.getInstance())) {
                    onErrorRefresh();
                } else {
                    showToast(AppUtils.getString(R.string.no_internet));
                }
            }
        });
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added without a BELOW rule, so the overlay fills the whole root area.
        mRootTitleView.addView(mErrorView.createView(), params);
    }

    public StatusView getErrorView() {
        // Returns null until setContentView(int) has run; there is no lazy creation here.
        return mErrorView;
    }

    protected abstract void onErrorRefresh();

    @Override
    public void setContentView(int layoutResID) {
        // Runs after super.setContentView so mRootTitleView has been inflated and the content is
        // already inside it.
        super.setContentView(layoutResID);
        initErrorView();
    }


    /**
     * 显示正常内容
     */
    public void showContentView() {
        getErrorView().hide();
        // Reveals the content only on the first display after a non-content state.
        if (mIsFirstLoad) {
            AppUtils.showViewWithReveal(getContentView());
            mIsFirstLoad = false;
        }
    }

    /**
     * 显示错误内容
     */
    public void showErrorView() {
        mIsFirstLoad = true;
        getErrorView().showNoInternet();
    }

    /**
     * 显示错误内容
     */
    public void showErrorView(String message) {
        mIsFirstLoad = true;
        getErrorView().showError(message);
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
        mIsFirstLoad = true;
        getErrorView().showDefaultEmpty();
    }

    /**
     * 显示空内容
     */
    public void showNoDataView(String text) {
        mIsFirstLoad = true;
        getErrorView().showEmpty(text);
    }

    /**
     * 显示空默认内容
     */
    public void showNoDataView(String text, int resId) {
        mIsFirstLoad = true;

        // Of the show methods here, only this one is skipped while the activity is finishing.
        if (!isFinishing()) {
            getErrorView().showEmptyWithIcon(text, resId);
        }
    }
}
