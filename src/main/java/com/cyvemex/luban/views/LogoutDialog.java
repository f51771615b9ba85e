package com.cyvemex.luban.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view.BikeListView;
import com.cyvemex.luban.utils.AppUtils;

public class LogoutDialog extends Dialog
  implements View.OnClickListener
{
  private BikeListView callback;
  private Context context;

  public LogoutDialog(Context paramContext)
  {
    super(paramContext, R.style.normalDialog);
    this.context = paramContext;
    this.callback = ((BikeListView)paramContext);
    initView();
  }

  private void initView()
  {
    setContentView(View.inflate(this.context, R.layout.logout_dialog, null));
    Window localWindow = getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    getWindow().setGravity(17);
    localLayoutParams.width = AppUtils.dp2px(250.0F);
    localWindow.setAttributes(localLayoutParams);
    findViewById(R.id.ll_logout).setOnClickListener(this);
    findViewById(R.id.ll_cancel).setOnClickListener(this);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.ll_logout:
      this.callback.onSelectionEnd();
      break;
    default:
      break;
    }
    dismiss();
  }
}
