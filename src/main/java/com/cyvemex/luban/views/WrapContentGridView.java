/*
 * A GridView that, while wrapContent is true, ignores the parent's height limit and measures
 * itself tall enough to show every row; with the flag false it measures normally.
 */
package com.cyvemex.luban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class WrapContentGridView extends GridView
{
    /**
     * Public so callers can switch it; the change takes effect on the next measure pass.
     */
    public boolean wrapContent = true;

    public WrapContentGridView(Context context)
    {
        this(context, null);
    }

    public WrapContentGridView(Context context, AttributeSet attrs)
    {
        // Passes a default style of 0 straight to GridView rather than going through the
        // three-argument constructor.
        super(context, attrs, 0);
    }

    public WrapContentGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (this.wrapContent)
        {
            // AT_MOST with a very large size lets the grid grow to show all rows
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
