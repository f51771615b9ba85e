package com.cyvemex.luban.views.viewpager;

/**
 * 在GalleryViewPager中使用
 */
public interface OnPageSelectListener
{
    /**
     * This method will be invoked when a new page becomes selected.
     * Animation is not necessarily complete.
     */
    public void onPageSelected(int position);

    /**
     * This method will be invoked when the current page is scrolled
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Called when the scroll state changes.
     * Useful for discovering when the user begins dragging, when the pager is automatically settling to the current page when it is completely stopped/idle
     */
    public void onPageScrollStateChanged(int state);
}
