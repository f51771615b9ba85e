/*
 * A ViewPager that can turn off user swiping and replaces its internal scroller by reflection, so
 * page changes animate over a fixed duration (800 ms from initView). It can also measure its
 * height from its tallest child. While intercepting touches, it records the down point and checks
 * each move. A mostly horizontal drag makes it ask the parent not to intercept, so swipes reach
 * the pager inside vertically scrolling containers. With wrapContent on, onMeasure keeps the last
 * positive height in cachedHeight and reuses it whenever all children measure to zero.
 */
package com.cyvemex.luban.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager扩展类，支持切换自定义，页面切换时间，用户触摸交互开关<br/>
 * 当作轮播图视图使用时无法正确的测量出高度<br/>
 * 重写onMeasure方法，如果测量结果为0，返回上一次的测量结果<br/>
 */
public class BannerViewPager  extends ViewPager
{
    /**
     * The down point is stored on ACTION_DOWN and compared against each ACTION_MOVE point in
     * onInterceptTouchEvent.
     */
    private float downX, downY, moveX, moveY;
    /**
     * Device-scaled distance a finger must travel before movement counts as a drag. It is used as
     * the threshold on both axes.
     */
    private int touchSlop;
    private boolean allowUserScrollable = true;
    /**
     * Last positive tallest-child height. It stays 0 until a measure pass finds one.
     */
    private int cachedHeight = 0;
    private boolean wrapContent = false; //是否按子视图的最大高度测量

    public BannerViewPager(Context context)
    {
        super(context);
        initView(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        setPageChangeDuration(800); //设置viewpager切换的时间间隔
        setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
    }

    /**
     * 拦截滑动事件，通过系数touchSlop来解决父子控件之间的事件冲突问题
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // When swiping is turned off, this returns false and onTouchEvent also returns false, so
        // the pager neither intercepts nor handles touches.
        if (allowUserScrollable)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX();
                    moveY = event.getY();
                    float deltaX = moveX - downX;
                    float deltaY = (moveY - downY);
                    //判断父控件当嵌套内部控件时，该控件竖直方向滑动的距离不能过长
                    if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < touchSlop)
                    {
                        ViewParent viewParent = getParent();
                        if (viewParent != null)
                            viewParent.requestDisallowInterceptTouchEvent(true); //通知父控件不拦截事件
                    }
                    else
                    {
                        ViewParent viewParent = getParent();
                        if (viewParent != null)
                            viewParent.requestDisallowInterceptTouchEvent(false); //通知父控件拦截事件
                    }
                    break;
                default:
                    break;
            }
            // The base class still runs its own drag detection after the parent has been told what
            // to do.
            return super.onInterceptTouchEvent(event);
        }
        else
        {
            return false;
        }
    }

    /**
     * 用cachedHeight 缓存上次测量出来的高度，取最大值。由于轮播图的高度是一致的，所以没问题
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (!wrapContent)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                // Each child is measured with an unspecified height so it reports its natural
                // height, while the width spec is passed through unchanged.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                Log.i("onMeasure", "h=" + h);
                if (h > height)
                    height = h;
            }

            // If every child reports 0, for example before the pages have content, the cached
            // height is reused. If nothing was cached yet, the pager is measured at height 0.
            if (height > 0)
            {
                cachedHeight = height;
                Log.i("onMeasure", "height > 0，height=" + height);
            }
            else
            {
                height = cachedHeight;
                Log.i("onMeasure", "height <= 0，height=" + height);
            }
            // EXACTLY forces the base measure to use the chosen height instead of the height spec
            // the parent supplied.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (allowUserScrollable)
            return super.onTouchEvent(event);
        else
            return false;
    }

    public void setAllowUserScrollable(boolean allowUserScrollable)
    {
        this.allowUserScrollable = allowUserScrollable;
    }

    // 设置ViewPager切换页面时的切换速度
    public void setPageChangeDuration(int duration)
    {
        try
        {
            // Looks up ViewPager's private scroller field by name. If the lookup or assignment
            // throws, the stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller"); //类实例的字段变量名，稳定性很差。
            field.setAccessible(true);
            PageScroller pageScroller = new PageScroller(getContext(), duration);
            //第一个参数代表该页面属于哪个viewpager，第二个参数代表的是我们要传入的值
            field.set(this, pageScroller);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 自定义scroller 用于viewpager切换时defaultduration
     */
    public class PageScroller extends Scroller
    {
        /**
         * The default of 1000 is always replaced by the constructor argument.
         */
        private int duration = 1000;//这里面定义动画持续的时间

        public PageScroller(Context context, int duration)
        {
            super(context);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int unUsedDuration)
        {
            // unUsedDuration是ViewPager提供的默认的时间间隔可能不准确
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
