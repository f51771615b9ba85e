/*
 * Binds BikeRepairActivity's views by resource id and routes clicks on the two photo images and
 * the two submit buttons to its onClick. Required lookups fail fast when an id is missing from the
 * layout. Each listener is a DebouncingOnClickListener, which ignores rapid repeat clicks. unbind
 * reverses every assignment and listener, and it may run only once.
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
import com.cyvemex.luban.views.FlowLayout;

public class BikeRepairActivity_ViewBinding<T extends BikeRepairActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners. The two submit buttons have
   * no field on the activity.
   */
  private View viewPreBikeImage;

  private View viewAfterBikeImage;

  private View viewInterpose;

  private View viewRecovery;

  public BikeRepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The image is looked up once and then used both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.pre_bike_imageView, "field 'preBikeImageView' and method 'onClick'");
    target.preBikeImageView = Utils.castView(view, R.id.pre_bike_imageView, "field 'preBikeImageView'", ImageView.class);
    viewPreBikeImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.after_bike_imageView, "field 'afterBikeImageView' and method 'onClick'");
    target.afterBikeImageView = Utils.castView(view, R.id.after_bike_imageView, "field 'afterBikeImageView'", ImageView.class);
    viewAfterBikeImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only assigned to fields; they get no click handling.
    target.faultFlowLayout = Utils.findRequiredViewAsType(source, R.id.fault_flowLayout, "field 'faultFlowLayout'", FlowLayout.class);
    target.otherEditText = Utils.findRequiredViewAsType(source, R.id.other_editText, "field 'otherEditText'", EditText.class);
    target.mAfterTv = Utils.findRequiredViewAsType(source, R.id.after_textView, "field 'mAfterTv'", TextView.class);
    target.mPreTv = Utils.findRequiredViewAsType(source, R.id.pre_textView, "field 'mPreTv'", TextView.class);
    // Bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.interpose_textView, "method 'onClick'");
    viewInterpose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recovery_textView, "method 'onClick'");
    viewRecovery = view;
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
    // A second unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preBikeImageView = null;
    target.afterBikeImageView = null;
    target.faultFlowLayout = null;
    target.otherEditText = null;
    target.mAfterTv = null;
    target.mPreTv = null;

    viewPreBikeImage.setOnClickListener(null);
    viewPreBikeImage = null;
    viewAfterBikeImage.setOnClickListener(null);
    viewAfterBikeImage = null;
    viewInterpose.setOnClickListener(null);
    viewInterpose = null;
    viewRecovery.setOnClickListener(null);
    viewRecovery = null;

    // Clearing target is what makes a later unbind fail.
    this.target = null;
  }
}
