package com.cyvemex.luban.mvp.view;

/**
 * Login / password-change screen: told when login succeeded, when the initial password must be
 * changed, and handed the new passwords from ModifyPwdDialog.
 */
public interface DialogView extends BaseView {

    void submitNewPassword(String newPwd, String confirmPwd);

    void onLoginSuccess();

    void showModifyPwdDialog();
}
