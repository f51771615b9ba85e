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

    public RideLevelRightsPopWindow_ViewBinding(T paramT, View paramView)
    {
        this.target = paramT;
        paramT.mIvClose = Utils.findRequiredViewAsType(paramView, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        paramT.mGvLevels = Utils.findRequiredViewAsType(paramView, R.id.gv_levels, "field 'mGvLevels'", GridView.class);
        paramT.mIvTips = Utils.findRequiredViewAsType(paramView, R.id.iv_tips, "field 'mIvTips'", ImageView.class);
        paramT.mAflRights = Utils.findRequiredViewAsType(paramView, R.id.afl_rights, "field 'mAflRights'", AutoLineFeedLayout.class);
    }

    @Override
    public void unbind()
    {
        T localRideLevelRightsPopWindow = this.target;
        if (localRideLevelRightsPopWindow == null)
            throw new IllegalStateException("Bindings already cleared.");
        localRideLevelRightsPopWindow.mIvClose = null;
        localRideLevelRightsPopWindow.mGvLevels = null;
        localRideLevelRightsPopWindow.mIvTips = null;
        localRideLevelRightsPopWindow.mAflRights = null;
        this.target = null;
    }
}
