/*
 * Draws a horizontal row of dot ImageViews, one per page. The selected dot is enabled and shown at
 * full scale, while the rest are disabled and scaled to uncheckIndScale. setData rebuilds the row
 * and selects dot 0. setCurrentIndex moves the selection, shrinking the old dot and growing the
 * new one over 250 ms. Scaling uses ScaleAnimations with fillAfter, so dots keep their final size.
 * indicatorRes and indicatorMargin only take effect at the next setData, while uncheckIndScale
 * applies to every later animation.
 */
package com.cyvemex.luban.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvemex.luban.R;

/**
 * 自定义的viewpager的指示器<br/>
 */
public class IndicatorBar extends LinearLayout
{
    private int indicatorRes = R.drawable.selector_banner_point;
    /**
     * initView replaces this raw 8 with 8 dp converted to pixels.
     */
    private int indicatorMargin = 8; //指示点之间的间隔
    private float uncheckIndScale = 0.7F; //未选中的指示点缩放比例
    private int currentIndex = 0;
    /**
     * When false, startScaleAnimation does nothing, so all dots stay at natural size.
     */
    private boolean animate = true;
    /**
     * Number of dots built by the last setData call, unless setPointNum overwrites it.
     */
    private int pointNum = 0;

    public IndicatorBar(Context context)
    {
        super(context);
        initView();
    }

    public IndicatorBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public IndicatorBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public static int dp2px(Context context, float dpValue)
    {
        int px = 0;
        try
        {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5 dp at
            // density 1.5 gives 7.5 + 0.5 = 8 px. Any exception leaves 0.
            px = (int) (dpValue * scale + 0.5f);
        }
        catch (Exception e)
        {
        }
        return px;
    }

    private void initView()
    {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int px = dp2px(getContext(), 5);
        // Sets 5 dp of padding on each side and 10 dp at the bottom, with none on top.
        setPadding(px, 0, px, px * 2);

        indicatorRes = R.drawable.selector_banner_point;
        indicatorMargin = dp2px(getContext(), 8);
    }

    /**
     * State 0 shrinks the view from 1 to uncheckIndScale, and state 1 grows it from
     * uncheckIndScale to 1. Both scale around the view's centre because of the RELATIVE_TO_SELF
     * 0.5 pivots.
     */
    private void startScaleAnimation(View view, int state, int duration)
    {
        if (animate)
        {
            view.clearAnimation();
            //transforms an original X location to a relative X location.
            // The specified pivot point is used to determine the relative position matrix for the specified object.
            // The two float values correspond to the X/Y location. These can be absolute offset values (for example, (50,50) corresponds to 50 absolute X/Y)
            // or they can be percentage offsets relative the size of the object itself (for example, (0.5,0.5) corresponds to the middle of the object).
            float toIndScaleX = 0;
            float toIndScaleY = 0;
            float fromIndScaleX = 0;
            float fromIndScaleY = 0;
            if (state == 0)
            {
                toIndScaleX = uncheckIndScale;
                toIndScaleY = uncheckIndScale;
                fromIndScaleX = 1;
                fromIndScaleY = 1;
            }
            else if (state == 1)
            {
                toIndScaleX = 1;
                toIndScaleY = 1;
                fromIndScaleX = uncheckIndScale;
                fromIndScaleY = uncheckIndScale;
            }
            ScaleAnimation ani = new ScaleAnimation(fromIndScaleX, toIndScaleX, fromIndScaleY,
                    toIndScaleY, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            //设置填充后的效果
            ani.setFillAfter(true);
            ani.setDuration(duration);
            view.startAnimation(ani);
        }
    }

    public void setCurrentIndex(int currentIndex)
    {
        View childAt;
        // Selecting the index that is already current returns early, so nothing is disabled or
        // animated again.
        if (this.currentIndex != currentIndex)
        {
            for (int i = 0; i < getChildCount(); ++i)
                getChildAt(i).setEnabled(false); //全部取消选中
            childAt = getChildAt(this.currentIndex);
            if (childAt != null)
            {
                startScaleAnimation(childAt, 0, 250); //旧的指示点缩小
            }
            // If the new index is out of range, for example 5 with three dots, getChildAt returns
            // null. The dots all stay disabled and currentIndex keeps its old value.
            childAt = getChildAt(currentIndex);
            if (childAt != null)
            {
                childAt.setEnabled(true);
                this.currentIndex = currentIndex;
                startScaleAnimation(childAt, 1, 250); //新的指示点放大
            }
        }
    }

    public int getPointNum()
    {
        return pointNum;
    }

    /**
     * 设置指示点的数量
     */
    public void setData(int num)
    {
        removeAllViews();
        pointNum = 0;
        // A count below 1 leaves an empty row with pointNum 0.
        if (num < 1)
        {
            return;
        }
        pointNum = num;
        LayoutParams ivLayoutParams;
        ImageView iv;
        View viewChild;
        for (int i = 0; i < num; i++)
        {
            ivLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ivLayoutParams.gravity = Gravity.CENTER;
            iv = new ImageView(getContext());
            // Only dots after the first get a left margin, so the spacing appears between dots but
            // not before the row.
            if (i == 0)
            {
                ivLayoutParams.setMargins(0, 0, 0, 0);
            }
            else
            {
                ivLayoutParams.setMargins(indicatorMargin, 0, 0, 0);
            }
            iv.setLayoutParams(ivLayoutParams);
            iv.setImageResource(indicatorRes);
            iv.setEnabled(false);
            addView(iv);
            // A zero duration makes every new dot appear shrunk at once.
            startScaleAnimation(iv, 0, 0);
        }
        currentIndex = 0;
        // Dot 0 starts out selected and at full scale, matching currentIndex 0.
        viewChild = getChildAt(0);
        if (viewChild != null)
        {
            viewChild.setEnabled(true);
            startScaleAnimation(viewChild, 1, 0);
        }
    }

    public void setIndicatorMargin(int indicatorMargin)
    {
        this.indicatorMargin = indicatorMargin;
    }

    public void setIndicatorRes(int indicatorRes)
    {
        this.indicatorRes = indicatorRes;
    }

    public void setPointNum(int pointNum)
    {
        // Changes only the stored count. No dots are added or removed.
        this.pointNum = pointNum;
    }

    public void setUncheckIndScale(float uncheckIndScale)
    {
        this.uncheckIndScale = uncheckIndScale;
    }
}
