/*
 * Pager adapter over a caller's list of views, which also listens to page changes on its pager.
 * Each page view is its own key object and is added to or removed from the container directly.
 * While scrolling, it sets the padding of the current and next views in proportion to the scroll
 * offset. It then forwards all three page events to an optional OnPageSelectListener.
 */
package com.cyvemex.luban.views.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
{
    /**
     * The static paddings are shared by every instance and are recomputed from dp in each
     * constructor. They read 0 until an adapter has been built.
     */
    public static int verticalPadding;
    public static int horizontalPadding;
    private List<View> views;
    private OnPageSelectListener pageListener;
    private Context context;

    public ViewListPagerAdapter(List<View> views, Context context)
    {
        this.views = views;
        this.context = context;

        verticalPadding = dp2px(30);
        horizontalPadding = dp2px(20);
    }

    @Override
    public int getCount()
    {
        return (views == null) ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The position must be a valid index into views.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (pageListener != null)
            pageListener.onPageScrollStateChanged(state);
    }

    // 滑动时按偏移量调整当前页和下一页的内边距
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // For example, with horizontalPadding 40 px, verticalPadding 60 px and offset 0.25, the
        // current page gets 10/15 px and the next page gets 30/45 px.
        if (views.size() > 0 && position < views.size())
        {
            int paddingV = (int) (verticalPadding * positionOffset);
            int paddingH = (int) (horizontalPadding * positionOffset);
            views.get(position).setPadding(paddingH, paddingV, paddingH, paddingV);
            // The last page has no following page to resize.
            if (position < views.size() - 1)
            {
                paddingH = (int) ((1 - positionOffset) * horizontalPadding);
                paddingV = (int) ((1 - positionOffset) * verticalPadding);
                views.get(position + 1).setPadding(paddingH, paddingV, paddingH, paddingV);
            }
        }

        if (pageListener != null)
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj)
    {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are keyed by the view itself, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public void onPageSelected(int position)
    {
        if (pageListener != null)
            pageListener.onPageSelected(position);
    }

    public int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void setPageListener(OnPageSelectListener pageListener)
    {
        this.pageListener = pageListener;
    }
}
