package com.cyvemex.luban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class WrapContentGridView extends GridView
{
    public boolean wrapContent = true;

    public WrapContentGridView(Context paramContext)
    {
        this(paramContext, null);
    }

    public WrapContentGridView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet, 0);
    }

    public WrapContentGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        if (this.wrapContent)
        {
            // AT_MOST with a very large size lets the grid grow to show all rows
            super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, -2147483648));
            return;
        }
        super.onMeasure(paramInt1, paramInt2);
    }
}
