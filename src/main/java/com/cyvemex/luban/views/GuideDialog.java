package com.cyvemex.luban.views;

import android.app.Dialog;
import android.content.Context;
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

  public GuideDialog(Context paramContext)
  {
    super(paramContext, R.style.normalDialog);
    this.context = paramContext;
    initView();
  }

  private void initView()
  {
    View localView = LayoutInflater.from(this.context).inflate(R.layout.guide_dailog, null);
    setContentView(localView, new ViewGroup.LayoutParams(-1, -1));
    localView.findViewById(R.id.know_imageView).setOnClickListener(this);
    Window localWindow = getWindow();
    localWindow.setGravity(80);
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    localLayoutParams.width = AppUtils.getResources().getDisplayMetrics().widthPixels;
    localWindow.setAttributes(localLayoutParams);
  }

  @Override
  public void onClick(View paramView)
  {
    dismiss();
  }
}
