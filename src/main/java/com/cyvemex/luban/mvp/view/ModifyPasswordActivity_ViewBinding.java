/*
 * Binds ModifyPasswordActivity's three password fields and its modify button from the source view,
 * failing if any of them is missing or has the wrong type. The button also gets a click listener
 * that calls onViewClicked. The button's view is kept so that unbind can detach that listener
 * before clearing every field and the target; a second unbind throws IllegalStateException.
 */
package com.cyvemex.luban.mvp.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvemex.luban.R;

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener from the same view it was set on.
     */
    private View modifyButtonView;

    public ModifyPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtInitPassword = Utils.findRequiredViewAsType(source, R.id.et_init_password, "field 'mEtInitPassword'", EditText.class);
        target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", EditText.class);
        target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmPassword'", EditText.class);
        // A single lookup serves both the field and the click method, and the message names both,
        // so a missing view reports every binding that needed it.
        View view = Utils.findRequiredView(source, R.id.modify_Button, "field 'mModifyButton' and method 'onViewClicked'");
        target.mModifyButton = Utils.castView(view, R.id.modify_Button, "field 'mModifyButton'", TextView.class);
        modifyButtonView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its queue
        // once after the first click, so a rapid double tap submits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtInitPassword = null;
        target.mEtNewPassword = null;
        target.mEtConfirmPassword = null;
        target.mModifyButton = null;

        // Detaching the listener stops the view from calling onViewClicked on the activity after
        // it has been unbound.
        modifyButtonView.setOnClickListener(null);
        modifyButtonView = null;

        this.target = null;
    }
}
