/*
 * Password-change screen: on a tap of the modify button, the current, new and confirmation
 * passwords are read from three fields and passed to LoginPresenter.modifyPassword. The click
 * reaches onViewClicked through the generated binding class. The built-in title bar is hidden once
 * the views are bound.
 */
package com.cyvemex.luban.mvp.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseTransTitleActivity;
import com.cyvemex.luban.mvp.presenter2.LoginPresenter;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;

/**
 * Password change screen. onLoginSuccess is the success callback: it clears the is_init_password flag,
 * opens MainActivity and closes this screen.
 */
public class ModifyPasswordActivity extends BaseTransTitleActivity implements DialogView {

    @BindView(R.id.et_init_password)
    EditText mEtInitPassword;
    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;
    @BindView(R.id.modify_Button)
    TextView mModifyButton;

    @Override
    public void onLoginSuccess() {
        SharedPreferenceUtils.put(this, AppConstant.IS_INIT_PASSWORD, false);
        moveToActivity(MainActivity.class);
        finish();
    }

    @Override
    public void submitNewPassword(String newPwd, String confirmPwd) {

    }

    @Override
    public void showModifyPwdDialog() {

    }

    /**
     * onViewClicked casts getPresenter() to LoginPresenter, so this must keep returning that type
     * or the cast fails at the first tap.
     */
    protected LoginPresenter createModifyPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected Object createPresenter() {
        return createModifyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        // Hiding happens after setContentView and binding, on the title view owned by the base
        // class.
        getTitleView().hide();
    }

    /**
     * No emptiness check or comparison is done here; the three raw values go to the presenter in
     * the order current, new, confirmation.
     */
    @OnClick(R.id.modify_Button)
    public void onViewClicked() {
        ((LoginPresenter) getPresenter()).modifyPassword(AppUtils.getValue(mEtInitPassword), AppUtils.getValue(mEtNewPassword),
                AppUtils.getValue(mEtConfirmPassword));
    }
}
