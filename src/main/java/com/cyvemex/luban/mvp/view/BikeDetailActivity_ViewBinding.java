/*
 * Wires BikeDetailActivity's views and clicks for ButterKnife. The constructor looks up each
 * required view in source, assigns it to the activity's fields, and routes every clickable view to
 * onViewClicked through a debouncing listener. The clickable views are also kept here so that
 * unbind can detach their listeners and clear the activity's fields. unbind may run only once per
 * binding.
 */
package com.cyvemex.luban.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvemex.luban.R;

public class BikeDetailActivity_ViewBinding<T extends BikeDetailActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  protected T target;

  /**
   * This and the fields below are kept only so unbind can remove the listener set on each view.
   */
  private View btnArrowView;

  private View unlockView;

  private View resetView;

  private View refreshView;

  private View repairView;

  private View buzzerView;

  private View transView;

  private View inStorageView;

  private View outStorageView;

  private View bluetoothView;

  private View activateView;

  public BikeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException naming the field when the id is missing from the
    // layout, so every id used here must exist in the bound view.
    target.bikeDetailLayout = Utils.findRequiredViewAsType(source, R.id.bike_detail_layout, "field 'bikeDetailLayout'", LinearLayout.class);
    // A view that is both a field and a click target is found once, cast to the field's type, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.btn_arrow, "field 'mBtnArrow' and method 'onViewClicked'");
    target.mBtnArrow = Utils.castView(view, R.id.btn_arrow, "field 'mBtnArrow'", LinearLayout.class);
    btnArrowView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's posted
    // re-enable has run. That flag is shared by all such listeners, so two quick taps on different
    // buttons run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlock_textView, "field 'mUnlockTextView' and method 'onViewClicked'");
    target.mUnlockTextView = Utils.castView(view, R.id.unlock_textView, "field 'mUnlockTextView'", TextView.class);
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_textView, "field 'mResetTextView' and method 'onViewClicked'");
    target.mResetTextView = Utils.castView(view, R.id.reset_textView, "field 'mResetTextView'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_textView, "field 'mRefreshTextView' and method 'onViewClicked'");
    target.mRefreshTextView = Utils.castView(view, R.id.refresh_textView, "field 'mRefreshTextView'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Layout-only fields get no listener and so need no stored view for unbind.
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.repair_textView, "field 'mRepairTextView' and method 'onViewClicked'");
    target.mRepairTextView = Utils.castView(view, R.id.repair_textView, "field 'mRepairTextView'", TextView.class);
    repairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buzzer_textView, "field 'mBuzzerTextView' and method 'onViewClicked'");
    target.mBuzzerTextView = Utils.castView(view, R.id.buzzer_textView, "field 'mBuzzerTextView'", TextView.class);
    buzzerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_textView, "field 'mTransTextView' and method 'onViewClicked'");
    target.mTransTextView = Utils.castView(view, R.id.trans_textView, "field 'mTransTextView'", TextView.class);
    transView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mIvArraw = Utils.findRequiredViewAsType(source, R.id.iv_arraw, "field 'mIvArraw'", ImageView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_in_storage, "field 'mTvInstorage' and method 'onViewClicked'");
    target.mTvInstorage = Utils.castView(view, R.id.tv_in_storage, "field 'mTvInstorage'", TextView.class);
    inStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out_storage, "field 'mTvOutstorage' and method 'onViewClicked'");
    target.mTvOutstorage = Utils.castView(view, R.id.tv_out_storage, "field 'mTvOutstorage'", TextView.class);
    outStorageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The Bluetooth and activate buttons have no field on the activity; they are looked up only to
    // attach the click listener.
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "method 'onViewClicked'");
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activate_textView, "method 'onViewClicked'");
    activateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity holds no view references after unbind.
    target.bikeDetailLayout = null;
    target.mBtnArrow = null;
    target.mUnlockTextView = null;
    target.mResetTextView = null;
    target.mRefreshTextView = null;
    target.mRlTop = null;
    target.mRepairTextView = null;
    target.mBuzzerTextView = null;
    target.mTransTextView = null;
    target.mRlBottom = null;
    target.mIvArraw = null;
    target.mRlContainer = null;
    target.mTvInstorage = null;
    target.mTvOutstorage = null;

    // Listeners are removed so the views, if still alive, no longer call into the activity.
    btnArrowView.setOnClickListener(null);
    btnArrowView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    repairView.setOnClickListener(null);
    repairView = null;
    buzzerView.setOnClickListener(null);
    buzzerView = null;
    transView.setOnClickListener(null);
    transView = null;
    inStorageView.setOnClickListener(null);
    inStorageView = null;
    outStorageView.setOnClickListener(null);
    outStorageView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    activateView.setOnClickListener(null);
    activateView = null;

    // Cleared last, which marks this binding as used for the guard above.
    this.target = null;
  }
}
