/*
 * Handles sign-in, password change and sign-out for a LoginView. Login and password change go
 * through VolleyManager with this object as the listener, and onSuccessResponse tells their
 * replies apart by URL. Logout uses HttpTask with a BaseCallBack instead, so its reply never
 * reaches onSuccessResponse.
 */
package com.cyvemex.luban.mvp.presenter;

import com.android.volley.Request;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.http.BaseCallBack;
import com.cyvemex.luban.http.HttpTask;
import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.mvp.bean.LoginResultData;
import com.cyvemex.luban.mvp.bean.MetaMode;
import com.cyvemex.luban.mvp.view2.HttpResponseListener;
import com.cyvemex.luban.mvp.view2.LoginView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.MD5Util;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginPresenter implements HttpResponseListener {
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * 登出系统
     */
    public void logout() {
        // Only success is overridden, so a failed logout is left entirely to BaseCallBack.
        new HttpTask()
                .path("/logout")//请求地址
                .method(HttpTask.POST)//请求方式
                .execute(new BaseCallBack<Void>(view) {
                    @Override
                    public void onRequestSuccess(Void result) {
                        handleSuccess(result);
                    }
                    public void handleSuccess(Void result){
                        super.onRequestSuccess(result);
                        view.onLogoutSuccess();
                    }
                });
    }
    /**
     * Overwritten by each login or modifyPassword call, so it holds only the last request's
     * parameters.
     */
    private HashMap<String, String> params;

    public void login(String name, String password) {
        params = AppUtils.getBaseHashMap();
        params.put(AppConstant.USERNAME, name);
        // The plain password is never sent: MD5 is applied, and then MD5 is applied again to that
        // result.
        params.put(AppConstant.PASSWORD, MD5Util.MD5(MD5Util.MD5(password)));
        VolleyManager.getInstance().getNetWorkData(Request.Method.POST, "/login", params, this);
    }

    public void modifyPassword(String name, String password) {
        params = AppUtils.getBaseHashMap();
        params.put(AppConstant.USERNAME, name);
        // Uses the same double hashing as login, so the server receives the password in the same
        // form.
        params.put(AppConstant.PASSWORD, MD5Util.MD5(MD5Util.MD5(password)));
        VolleyManager.getInstance().getNetWorkData(Request.Method.POST, "/password/modify", params, this);
    }

    @Override
    public void onErrorResponse(String result, String url) {
        if (view != null) {
            view.showError(result);
        }
    }

    @Override
    public void onSuccessResponse(JSONObject result, String url) {
        // Branch order matters. The two success cases are matched by URL first. Then AUTH_EXPIRE
        // on /getUserInfo asks for a new login. Any other non-success code shows the server
        // message. For example, AUTH_EXPIRE on /login falls through to the last branch and calls
        // showError.
        MetaMode metaMode = AppUtils.getMetaModeFormJson(result);
        if (metaMode.getCode() == AppConstant.ServerCode.SUCCESS && url.contains("/login")) {
            JSONObject data = result.optJSONObject("body");
            // A successful reply to either request is parsed from its body into LoginResultData.
            view.showLoginResult(AppUtils.fromJson(data.toString(), LoginResultData.class));
        } else if (metaMode.getCode() == AppConstant.ServerCode.SUCCESS && url.contains("/password/modify")) {
            JSONObject data = result.optJSONObject("body");
            view.showLoginResult(AppUtils.fromJson(data.toString(), LoginResultData.class));
        } else if (metaMode.getCode() == AppConstant.ServerCode.AUTH_EXPIRE && url.contains("/getUserInfo")) {
            if (view != null) {
                view.loginAgain();
            }

        } else if (metaMode.getCode() != AppConstant.ServerCode.SUCCESS) {
            if (view != null) {
                view.showError(metaMode.getMessage());
            }
        }
    }
}
