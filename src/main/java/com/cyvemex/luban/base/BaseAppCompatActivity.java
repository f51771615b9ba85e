/*
 * Base activity that builds its presenter on first use, ties that presenter to the activity
 * lifecycle, and supplies shared view behaviour: one reusable loading dialog, toasts, slide-in
 * navigation, re-login handling and page analytics. onCreate attaches this activity as the view
 * when the presenter is a presenter2.BasePresenter, and onDestroy detaches it and drops it, so
 * presenter calls to the view are valid only between the two. A main-looper Handler is created on
 * first use, and its pending work is cleared on destroy.
 */
package com.cyvemex.luban.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view.BaseView;
import com.cyvemex.luban.mvp.view.LoginActivity;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.DialogUtil;
import com.cyvemex.luban.utils.NetWorkUtils;
import com.cyvemex.luban.utils.ToastUtils;
import com.cyvemex.luban.utils.message.Message;
import com.cyvemex.luban.utils.message.MessageObserver;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseAppCompatActivity<T> extends AppCompatActivity implements BaseView, MessageObserver {
    private MaterialDialog progressDialog;
    private T mBasePresenter;
    private Handler mHandler;

    protected abstract T createPresenter();

    public Activity getActivity() {
        return this;
    }

    /**
     * Created on the main looper the first time it is asked for. onDestroy removes all its
     * callbacks and messages, so anything posted here is dropped once the activity is destroyed.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * 延迟创建presenter
     */
    protected T getPresenter() {
        // Built on the first call and cached after that. Subclasses such as BaseListActivity
        // override this method, so every call to it in this class, including those in onCreate and
        // onDestroy, goes through the override.
        if (mBasePresenter == null) {
            mBasePresenter = createPresenter();
        }
        return mBasePresenter;
    }

    public boolean isLogin() {
        return BaseApplication.getInstance().isLogin();
    }


    @Override
    public boolean isNetworkConnected() {
        return NetWorkUtils.isConnected(this.getBaseContext());
    }

    @Override
    public void loginAgain() {
        // The order matters. The dialog is dismissed while the window is still alive, the login
        // screen is started, and then the stored token and user info are cleared, so isLogin is
        // already false when this activity finishes.
        stopProgressDialog();
        showToast(AppUtils.getString(R.string.login_again));
        moveToActivity(LoginActivity.class);
        BaseApplication.getInstance().clearCache();
        finish();
    }

    public void moveToActivity(Intent intent) {
        AppUtils.intentTo(BaseAppCompatActivity.this, intent);
        // The slide transition is set right after the start call so that it applies to this
        // launch.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void moveToActivity(Class cls) {
        AppUtils.intentTo(BaseAppCompatActivity.this, cls);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(AppUtils.getColor(R.color.transparent));
        // A view is attached only to presenters of this base type; the subclass handles any other
        // presenter type.
        if (getPresenter() != null && getPresenter() instanceof com.cyvemex.luban.mvp.presenter2.BasePresenter) {
            ((com.cyvemex.luban.mvp.presenter2.BasePresenter) getPresenter()).attachView(this);
        }
    }


    @Override
    public void onEvent(Message message) {

    }

    @Override
    protected void onDestroy() {
        stopProgressDialog();
        if (mHandler != null) {
            // Passing a null token removes every pending callback and message, whatever token it
            // was posted with.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (getPresenter() != null && getPresenter() instanceof com.cyvemex.luban.mvp.presenter2.BasePresenter) {
            ((com.cyvemex.luban.mvp.presenter2.BasePresenter) getPresenter()).detachView();
            // Clearing the cached presenter means a later getPresenter call builds a new one
            // instead of reusing the detached instance.
            mBasePresenter = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the simple class name. The end and pause calls here pair with the start
        // and resume calls in onResume; BaseApplication turns off automatic activity duration
        // tracking, so pages are tracked here instead.
        MobclickAgent.onPageEnd(getLogTag());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLogTag());
        MobclickAgent.onResume(this);
    }

    public void paySuccessAction(boolean payByBalance) {
    }

    @Override
    public void showNullToast() {
        ToastUtils.show(this, AppUtils.getString(R.string.data_exception));
    }

    @Override
    public void showToast(String message) {
        // Uses the application context, unlike showNullToast, which uses the activity.
        ToastUtils.show(getApplicationContext(), message);
    }

    @Override
    public void startProgressDialog() {
        startProgressDialog("");
    }

    @Override
    public void startProgressDialog(String message) {
        try {
            // The message is used only when the dialog is created. While a dialog is cached, a
            // later call with a different message just shows the old dialog again.
            if (progressDialog == null) {

                progressDialog = DialogUtil.createLoadingDailog(this, message);

            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            // Any failure while creating or showing the dialog is logged, and the dialog is torn
            // down so that the next call starts fresh.
            Log.d(getLogTag(), "startProgressDialog()，" + e.getMessage());
            e.printStackTrace();
            stopProgressDialog();
        }
    }

    @Override
    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog is not showing, so the next
        // startProgressDialog builds a new dialog with its own message.
        progressDialog = null;
    }

    @Override
    public void backAction() {
        // Hides the soft keyboard for the decor view before finishing.
        AppUtils.hideSoftInput(BaseAppCompatActivity.this, getWindow().getDecorView());
        finish();
    }
}
