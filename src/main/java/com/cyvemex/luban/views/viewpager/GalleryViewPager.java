/*
 * Inflates a layout holding a ViewPager, an IndicatorBar and a close button, then shows a
 * caller-supplied list of views as pages. setViewList wraps each view in a padded FrameLayout and
 * stores the wrappers in viewList. That same list object is handed to a new ViewListPagerAdapter,
 * which animates the wrappers' padding while scrolling. The adapter reports page events back to
 * this class as its OnPageSelectListener. This class then moves the indicator, hides the close
 * button while dragging and forwards selection to an outside listener. Taps on any page go through
 * a debounced listener that reports the pager's current item.
 */
package com.cyvemex.luban.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvemex.luban.R;
import com.cyvemex.luban.click.DebouncedClickListener;
import com.cyvemex.luban.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewPager extends RelativeLayout implements OnPageSelectListener
{
    private ViewPager viewPager;
    private IndicatorBar indicatorBar;
    private ImageView closeImageView; //关闭按钮
    private ViewListPagerAdapter adapter;
    /**
     * The list is cleared and refilled in place, never replaced, because the adapter holds this
     * same reference.
     */
    private List<View> viewList = new ArrayList<>();

    private OnPageSelectListener pageSelectListener;
    private OnPageClickListener pageClickListener;
    /**
     * Every page wrapper shares this listener, which reports viewPager.getCurrentItem() rather
     * than an index bound to the tapped wrapper.
     */
    private DebouncedClickListener itemClickListener = new DebouncedClickListener()
    {
        @Override
        public void onSingleClick(View view)
        {
            if (pageClickListener != null)
                pageClickListener.onPageClick(viewPager.getCurrentItem());
        }
    };

    public GalleryViewPager(Context context)
    {
        super(context);
        initView();
    }

    public GalleryViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        inflate(getContext(), R.layout.layout_galley_viewpager, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicatorBar = (IndicatorBar) findViewById(R.id.indicator_bar);
        closeImageView = (ImageView) findViewById(R.id.close_iamgeview);

        // Keeps up to five pages on each side of the current one attached rather than destroying
        // them.
        viewPager.setOffscreenPageLimit(5);
        // Touches delivered to this layout itself are passed on to the pager, so swipes there also
        // move pages.
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * @return true 只有一个图，否则 false
     */
    private boolean isSingleView()
    {
        return viewList.size() == 1;
    }

    @Override
    public void onPageSelected(int position)
    {
        if (pageSelectListener != null)
            pageSelectListener.onPageSelected(position);
        indicatorBar.setCurrentIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    //拖动时隐藏关闭按钮，停止后再显示
    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Dragging hides the close button, and returning to idle reveals it over 300 ms. The
        // settling state leaves it unchanged.
        if (ViewPager.SCROLL_STATE_DRAGGING == state)
            closeImageView.setVisibility(INVISIBLE);
        else if (state == ViewPager.SCROLL_STATE_IDLE)
            AppUtils.showViewWithReveal(closeImageView, 300);
    }

    public int dp2px(int dp)
    {
        // Converts using display density. For example, at density 2, 10 dp gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public void setOnCloseClickListener(OnClickListener closeClickListener)
    {
        closeImageView.setOnClickListener(closeClickListener);
    }

    public void setOnPageClickListener(OnPageClickListener pageClickListener)
    {
        this.pageClickListener = pageClickListener;
    }

    public void setOnPageSelectListener(OnPageSelectListener pageSelectListener)
    {
        this.pageSelectListener = pageSelectListener;
    }

    public void setViewList(List<View> list)
    {
        if (list != null)
        {
            // The adapter is built before the loop because its constructor sets the static
            // paddings that the loop reads.
            adapter = new ViewListPagerAdapter(viewList, getContext());
            adapter.setPageListener(this);
            viewPager.setAdapter(adapter);
            viewPager.removeOnPageChangeListener(adapter);
            // The adapter must be a page change listener so that its onPageScrolled can resize
            // wrapper padding and its onPageSelected can call back here.
            viewPager.addOnPageChangeListener(adapter);

            viewList.clear();
            for (int childIndex = 0; childIndex < list.size(); childIndex++)
            {
                FrameLayout frameLayout = new FrameLayout(getContext());
                // Every wrapper starts with full padding. During scrolls, the adapter shrinks the
                // current page's padding to 0 and keeps neighbours at full padding, so side pages
                // look inset.
                frameLayout.setPadding(ViewListPagerAdapter.horizontalPadding,
                        ViewListPagerAdapter.verticalPadding,
                        ViewListPagerAdapter.horizontalPadding,
                        ViewListPagerAdapter.verticalPadding);
                FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Views get 10 dp margins on the top, left and right, and none at the bottom.
                marginLayoutParams.topMargin = dp2px(10);
                marginLayoutParams.leftMargin = dp2px(10);
                marginLayoutParams.rightMargin = dp2px(10);
                frameLayout.addView(list.get(childIndex), marginLayoutParams);

                frameLayout.setOnClickListener(itemClickListener);
                viewList.add(frameLayout);
            }

            // One page hides the indicator. An empty list leaves it visible with setData(0), which
            // removes every dot.
            if (isSingleView())
                indicatorBar.setVisibility(INVISIBLE);
            else
            {
                indicatorBar.setVisibility(VISIBLE);
                indicatorBar.setData(viewList.size());
                indicatorBar.setCurrentIndex(0);
            }
            viewPager.setCurrentItem(0);
            // The adapter was attached while the list was still empty or stale, so it must be
            // notified of the new count.
            adapter.notifyDataSetChanged();
        }
    }
}
