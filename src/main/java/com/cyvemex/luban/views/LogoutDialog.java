/*
 * A centred confirmation dialog 250dp wide. Its logout row calls logout() on the hosting screen,
 * and both the logout and cancel rows close it.
 */
package com.cyvemex.luban.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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

  public LogoutDialog(Context context)
  {
    super(context, R.style.normalDialog);
    this.context = context;
    // The context is cast to BikeListView, so the dialog must be created from a context that
    // implements it, or construction throws ClassCastException.
    this.callback = ((BikeListView)context);
    initView();
  }

  private void initView()
  {
    setContentView(View.inflate(this.context, R.layout.logout_dialog, null));
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    window.setGravity(Gravity.CENTER);
    layoutParams.width = AppUtils.dp2px(250.0F);
    window.setAttributes(layoutParams);
    findViewById(R.id.ll_logout).setOnClickListener(this);
    findViewById(R.id.ll_cancel).setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.ll_logout:
      this.callback.logout();
      break;
    default:
      break;
    }
    // Dismissal follows every click, and after logout() when that row was tapped.
    dismiss();
  }
}
