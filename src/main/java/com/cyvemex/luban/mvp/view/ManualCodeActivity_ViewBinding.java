/*
 * Assigns the ensure button from the source view to ManualCodeActivity's mEnsureButton and fails
 * if that view is missing or has another type. unbind clears the field and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.cyvemex.luban.mvp.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvemex.luban.R;

public class ManualCodeActivity_ViewBinding<T extends ManualCodeActivity> implements Unbinder {
  protected T target;

  public ManualCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEnsureButton = Utils.findRequiredViewAsType(source, R.id.ensure_button, "field 'mEnsureButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEnsureButton = null;

    this.target = null;
  }
}
