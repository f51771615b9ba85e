/*
 * Checks login and change-password input, passes valid requests to a model object, and turns the
 * model's replies into DialogView calls. Each request opens the progress dialog just before the
 * model call. Each reply path closes that dialog first. A successful login stores the token, user
 * info and any config before the view is told.
 */
package com.cyvemex.luban.mvp.presenter2;

import android.text.TextUtils;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.mvp.bean.LoginResultData;
import com.cyvemex.luban.mvp.view2.LoginView;
import com.cyvemex.luban.mvp.view.DialogView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;

/**
 * @desc 登录的逻辑
 */

public class LoginPresenter extends BasePresenter<DialogView> implements LoginView {


    private DialogView view;
    /**
     * Model with the same simple name from the presenter package; the constructor gives it this
     * instance as its callback.
     */
    private com.cyvemex.luban.mvp.presenter.LoginPresenter model;

    /**
     * This presenter is also the model's callback; the model reports back through
     * showLoginResult, showError and onLogoutSuccess.
     */
    public LoginPresenter(DialogView view) {
        this.view = view;
        model = new com.cyvemex.luban.mvp.presenter.LoginPresenter(this);
    }

    @Override
    public void showLoginResult(LoginResultData data) {
        // The dialog is closed before anything else, so it never outlives the reply, whether data
        // is null or not.
        view.stopProgressDialog();
        if (data != null) {
            BaseApplication.getInstance().setToken(data.getToken());
            BaseApplication.getInstance().setUserInfoData(data.getUserInfo());
            // Config is optional. When present it goes into ConfigUtils and into shared
            // preferences, with the constant part stored as JSON and its md5 stored beside it.
            if (data.getConfig() != null) {
                //给共享参数设置值，记录数据
                ConfigUtils.getInstance().setData(data.getConfig());
                SharedPreferenceUtils.put(BaseApplication.getInstance(), AppConstant.CONFIG_DATA, AppUtils.toJson(data.getConfig().getConstConfig()));
                SharedPreferenceUtils.put(BaseApplication.getInstance(), AppConstant.MD5, data.getConfig().getMd5());
            }
            view.showToast(AppUtils.getString(R.string.login_success));
            view.onLoginSuccess();
        } else {
            view.showNullToast();
        }
    }

    @Override
    public void showError(String msg) {
        view.stopProgressDialog();
        // A null or empty message only closes the dialog, with no toast.
        if (!TextUtils.isEmpty(msg)) {
            view.showToast(msg);
        }
    }

    @Override
    public void onLogoutSuccess() {

    }

    /**
     * 登录
     */
    public void login(String userID, String pwd) {
        // The network is checked before the fields, so when offline an empty form shows only the
        // no-internet toast.
        if (!view.isNetworkConnected()) {//判断网络
            view.showToast(AppUtils.getString(R.string.no_internet));
            return;
        }
        if (TextUtils.isEmpty(userID)) {
            view.showToast(AppUtils.getString(R.string.user_not_empty));
        } else if (TextUtils.isEmpty(pwd)) {
            view.showToast(AppUtils.getString(R.string.pwd_not_empty1));
        } else if (AppConstant.INIT_PASSWORD.equals(pwd)) {
            view.showModifyPwdDialog();
        } else {
            view.startProgressDialog();
            model.login(userID, pwd);
        }
    }

    /**
     * 修改密码
     */
    public void modifyPassword(String phone, String newPwd, String confirmPwd) {
        // Empty or null in either field returns here, so the equals calls below never see a null
        // newPwd.
        if (TextUtils.isEmpty(newPwd) | TextUtils.isEmpty(confirmPwd)) {
            view.showToast(AppUtils.getString(R.string.pwd_not_empty1));
            return;
        }
        if (newPwd.equals(AppConstant.INIT_PASSWORD)) {
            view.showToast(AppUtils.getString(R.string.pwd_easy));
        } else if (!newPwd.equals(confirmPwd)) {
            view.showToast(AppUtils.getString(R.string.two_pwd_not_same));
        } else if (newPwd.length() < 6) {
            view.showToast(AppUtils.getString(R.string.pwd_less_6));
        } else {
            view.startProgressDialog();
            model.modifyPassword(phone, newPwd);
        }
    }
}
