/*
 * Shows a dialog anchored to the bottom of the screen that holds the guide layout at full screen
 * width; tapping the know_imageView view closes it.
 */
package com.cyvemex.luban.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;

public class GuideDialog extends Dialog
  implements View.OnClickListener
{
  private Context context;

  public GuideDialog(Context context)
  {
    super(context, R.style.normalDialog);
    this.context = context;
    initView();
  }

  private void initView()
  {
    // The layout is inflated without a parent, so setContentView gets an explicit match-parent
    // size.
    View contentView = LayoutInflater.from(this.context).inflate(R.layout.guide_dailog, null);
    setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    contentView.findViewById(R.id.know_imageView).setOnClickListener(this);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The width comes from the display's pixel width, so the dialog always spans the screen.
    layoutParams.width = AppUtils.getResources().getDisplayMetrics().widthPixels;
    window.setAttributes(layoutParams);
  }

  @Override
  public void onClick(View view)
  {
    // Only the know_imageView view is registered with this listener, so any click reaching here
    // closes the guide.
    dismiss();
  }
}
