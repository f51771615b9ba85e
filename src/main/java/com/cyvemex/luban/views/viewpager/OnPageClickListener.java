/*
 * Callback that reports the index of a tapped page.
 */
package com.cyvemex.luban.views.viewpager;

/**
 * 在GalleryViewPager中使用
 * 返回页面点击的事件
 */
public interface OnPageClickListener
{
    public void onPageClick(int position);
}
