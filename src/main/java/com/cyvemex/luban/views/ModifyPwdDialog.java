package com.cyvemex.luban.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view.DialogView;
import com.cyvemex.luban.utils.AppUtils;

public class ModifyPwdDialog extends Dialog
        implements View.OnClickListener
{
    private DialogView callback;
    private TextView confirmPwdView;
    private Context context;
    private TextView newPwdView;

    public ModifyPwdDialog(Context paramContext)
    {
        super(paramContext, R.style.normalDialog);
        this.context = paramContext;
        this.callback = ((DialogView)paramContext);
        initView();
    }

    private void initView()
    {
        setContentView(View.inflate(this.context, R.layout.modify_pwd_dialog, null));
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        getWindow().setGravity(17);
        localLayoutParams.width = AppUtils.dp2px(300.0F);
        localWindow.setAttributes(localLayoutParams);
        this.newPwdView = ((TextView)findViewById(R.id.et_new_password));
        this.confirmPwdView = ((TextView)findViewById(R.id.et_confirm_password));
        findViewById(R.id.modify_Button).setOnClickListener(this);
    }

    @Override
    public void onClick(View paramView)
    {
        switch (paramView.getId())
        {
        case R.id.modify_Button:
            this.callback.submitNewPassword(AppUtils.getValue(this.newPwdView), AppUtils.getValue(this.confirmPwdView));
            break;
        default:
            break;
        }
    }
}
