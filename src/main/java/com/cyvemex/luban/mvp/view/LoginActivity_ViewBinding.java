/*
 * Binds LoginActivity's two input fields, login button and eye icon by resource id, and sends
 * clicks on the button and the icon to its onClick through debouncing listeners. unbind nulls the
 * fields, removes both listeners and clears the target, so it can run only once.
 */
package com.cyvemex.luban.mvp.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvemex.luban.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach their click listeners.
   */
  private View viewLoginButton;

  private View viewEye;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userName_editText, "field 'userNameEditText'", EditText.class);
    target.passWordEditText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passWordEditText'", EditText.class);
    // One lookup is used both to set the field and to attach the click listener.
    view = Utils.findRequiredView(source, R.id.login_Button, "field 'loginButton' and method 'onClick'");
    target.loginButton = Utils.castView(view, R.id.login_Button, "field 'loginButton'", TextView.class);
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'mIvEye' and method 'onClick'");
    target.mIvEye = Utils.castView(view, R.id.iv_eye, "field 'mIvEye'", ImageView.class);
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userNameEditText = null;
    target.passWordEditText = null;
    target.loginButton = null;
    target.mIvEye = null;

    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewEye.setOnClickListener(null);
    viewEye = null;

    // Clearing target here is what makes any later unbind call fail.
    this.target = null;
  }
}
