/*
 * Assigns the loading GifImageView from the source view to StartActivity's mLoadingImageView and
 * fails if that view is missing or has another type. unbind clears the field and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.cyvemex.luban.mvp.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvemex.luban.R;

import pl.droidsonroids.gif.GifImageView;

public class StartActivity_ViewBinding<T extends StartActivity> implements Unbinder {
  protected T target;

  public StartActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoadingImageView = Utils.findRequiredViewAsType(source, R.id.loading_ImageView, "field 'mLoadingImageView'", GifImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingImageView = null;

    this.target = null;
  }
}
