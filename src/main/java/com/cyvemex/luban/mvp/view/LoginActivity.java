/*
 * Runs the login screen: it sends the typed user name and password to LoginPresenter and handles
 * the presenter's callbacks. A successful login opens the main screen and closes this one. The
 * presenter can also ask for a password change dialog, and new passwords are submitted along with
 * the current user name. An eye icon switches the password field between hidden and plain text.
 */
package com.cyvemex.luban.mvp.view;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.BaseTransTitleActivity;
import com.cyvemex.luban.mvp.presenter2.LoginPresenter;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.views.ModifyPwdDialog;

/**
 * Login screen. Presenter callbacks arrive through the DialogView methods.
 */
public class LoginActivity extends BaseTransTitleActivity implements DialogView {

	@BindView(R.id.userName_editText)
	EditText userNameEditText;
	@BindView(R.id.et_password)
	EditText passWordEditText;

	@BindView(R.id.login_Button)
	TextView loginButton;
	@BindView(R.id.iv_eye)
	ImageView mIvEye;

	/**
	 * Starts false, matching the eye icon left unselected in setupDefaultCredentials.
	 */
	private boolean passwordVisible;

	public static String TAG = "LoginActivity";

	@Override
	public void onLoginSuccess() {
		moveToActivity(MainActivity.class);
		finish();
	}

	/**
	 * Pairs the new password with whatever user name is in the field at the time of the call.
	 */
	@Override
	public void submitNewPassword(String newPwd, String confirmPwd) {
			((LoginPresenter) getPresenter()).
					modifyPassword(AppUtils.getValue(userNameEditText), newPwd, confirmPwd);
	}

	@Override
	public void showModifyPwdDialog() {
		ModifyPwdDialog modifyPwdDialog = new ModifyPwdDialog(this);
		modifyPwdDialog.show();
	}

	/**
	 * createPresenter delegates here, so a subclass can supply another presenter by overriding
	 * this method.
	 */
	protected LoginPresenter createLoginPresenter() {
		return new LoginPresenter(this);
	}

	@Override
	protected Object createPresenter() {
		return createLoginPresenter();
	}

	/**
	 * Resets the eye icon, and only when Logger.DEBUG is set, fills both fields with fixed values.
	 */
	public void setupDefaultCredentials() {
		mIvEye.setSelected(false);
		if (Logger.DEBUG) {
			userNameEditText.setText("13800000000");
			passWordEditText.setText("PASSWORD_PLACEHOLDER");
		}
	}

	@OnClick({R.id.login_Button, R.id.iv_eye})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.login_Button:
				((LoginPresenter) getPresenter()).login(AppUtils.getValue(userNameEditText), AppUtils.getValue(passWordEditText));
				break;
			case R.id.iv_eye:
				// Masks the password when it is visible and unmasks it otherwise, keeping the
				// eye's selected state in step.
				if (passwordVisible) {
					passWordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mIvEye.setSelected(false);
				} else {
					passWordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance
							());
					mIvEye.setSelected(true);
				}
				// Flipped after the branch, so each tap reverses the previous state.
				passwordVisible = !passwordVisible;
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		// Called after bind, once the layout and bound views exist.
		getTitleView().initTitle();
		setupDefaultCredentials();
	}
}
