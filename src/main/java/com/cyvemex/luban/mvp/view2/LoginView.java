/*
 * View for the results of login, password change and logout from LoginPresenter.
 */
package com.cyvemex.luban.mvp.view2;

import com.cyvemex.luban.mvp.bean.LoginResultData;

public interface LoginView extends BaseView {

    void showError(String msg);

    void showLoginResult(LoginResultData result);

    void onLogoutSuccess();
}
