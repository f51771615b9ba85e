/*
 * A ButterKnife-style binder. The constructor finds four required views in the source view by id
 * and stores them in the target's fields, and unbind clears those fields.
 */
package com.cyvemex.luban.views;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvemex.luban.R;

public class RideLevelRightsPopWindow_ViewBinding<T extends RideLevelRightsPopWindow> implements Unbinder
{
    protected T target;

    public RideLevelRightsPopWindow_ViewBinding(T target, View source)
    {
        this.target = target;
        // findRequiredViewAsType fails when a view is missing or has a different type; the field
        // string names the field in that error.
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mGvLevels = Utils.findRequiredViewAsType(source, R.id.gv_levels, "field 'mGvLevels'", GridView.class);
        target.mIvTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'mIvTips'", ImageView.class);
        target.mAflRights = Utils.findRequiredViewAsType(source, R.id.afl_rights, "field 'mAflRights'", AutoLineFeedLayout.class);
    }

    @Override
    public void unbind()
    {
        // A second unbind finds target already null and throws, since the first call clears it at
        // the end.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mIvClose = null;
        target.mGvLevels = null;
        target.mIvTips = null;
        target.mAflRights = null;
        this.target = null;
    }
}
