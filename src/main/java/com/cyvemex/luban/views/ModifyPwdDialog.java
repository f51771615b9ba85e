/*
 * A centred dialog 300dp wide with new-password and confirm-password fields. Its button passes
 * both field values to the hosting DialogView through submitNewPassword.
 */
package com.cyvemex.luban.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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

    public ModifyPwdDialog(Context context)
    {
        super(context, R.style.normalDialog);
        this.context = context;
        // The context is cast to DialogView, so the dialog must be created from a context that
        // implements it, or construction throws ClassCastException.
        this.callback = ((DialogView)context);
        initView();
    }

    private void initView()
    {
        setContentView(View.inflate(this.context, R.layout.modify_pwd_dialog, null));
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = AppUtils.dp2px(300.0F);
        window.setAttributes(layoutParams);
        this.newPwdView = ((TextView)findViewById(R.id.et_new_password));
        this.confirmPwdView = ((TextView)findViewById(R.id.et_confirm_password));
        findViewById(R.id.modify_Button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.modify_Button:
            // Both values are passed unchecked; no matching or emptiness checks happen here. The
            // dialog does not dismiss itself, so the host decides when to close it.
            this.callback.submitNewPassword(AppUtils.getValue(this.newPwdView), AppUtils.getValue(this.confirmPwdView));
            break;
        default:
            break;
        }
    }
}
