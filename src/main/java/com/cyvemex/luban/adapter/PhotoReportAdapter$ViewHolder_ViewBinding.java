/*
 * Binds the photo row's delete and picture ImageViews into a PhotoReportAdapter.ViewHolder, and
 * clears them again on unbind.
 */
package com.cyvemex.luban.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvemex.luban.R;

public class PhotoReportAdapter$ViewHolder_ViewBinding<T extends PhotoReportAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PhotoReportAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if the source view lacks either id or the view found is not an
    // ImageView.
    target.mIvDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvDel = null;
    target.mIvPic = null;

    this.target = null;
  }
}
