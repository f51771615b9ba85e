/*
 * Connects MainActivity's layout to its fields and click handler. The constructor looks up each
 * required view in source, stores it in the target's field, and attaches debouncing click
 * listeners that forward to target.onClick. unbind clears those fields, detaches the listeners and
 * drops the target, so it can run only once.
 */
package com.cyvemex.luban.mvp.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.cyvemex.luban.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View rotateView;
  private View scanView;
  private View cancelView;
  private View confirmView;
  private View locationView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception when the layout lacks the view, naming the field
    // in the message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.baiDu_mapView, "field 'mMapView'", MapView.class);
    target.mLocationImageView = Utils.findRequiredViewAsType(source, R.id.location_imageView, "field 'mLocationImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rotate_imageView, "field 'mRotateImageView' and method 'onClick'");
    target.mRotateImageView = Utils.castView(view, R.id.rotate_imageView, "field 'mRotateImageView'", ImageView.class);
    rotateView = view;
    // ButterKnife's debouncing listener drops a second click that follows too closely, so onClick
    // is not run twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshRelativeLayout = Utils.findRequiredViewAsType(source, R.id.refresh_relativeLayout, "field 'mRefreshRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.scan_open_textView, "field 'mScanCodeTextView' and method 'onClick'");
    target.mScanCodeTextView = Utils.castView(view, R.id.scan_open_textView, "field 'mScanCodeTextView'", TextView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLLchecktype = Utils.findRequiredViewAsType(source, R.id.ll_checkType, "field 'mLLchecktype'", LinearLayout.class);
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.my_gridView, "field 'myGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound for clicks only; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.init_location_imageView, "method 'onClick'");
    locationView = view;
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
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.mLocationImageView = null;
    target.mRotateImageView = null;
    target.mRefreshRelativeLayout = null;
    target.mScanCodeTextView = null;
    target.mLLchecktype = null;
    target.myGridView = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    // Each listener is removed before the reference is dropped, so the views no longer call into
    // the activity.
    rotateView.setOnClickListener(null);
    rotateView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    locationView.setOnClickListener(null);
    locationView = null;

    this.target = null;
  }
}
