/*
 * Wraps each subclass layout in a shared title-bar layout whose transparent title is drawn over
 * the content. On Lollipop and later, the status bar is also made transparent. setContentView(int)
 * inflates the layout and forwards it to setContentView(View), which inflates
 * layout_base_titlebar, inserts the content at index 0, installs the root and then runs initTitle.
 * initTitle styles the bar, makes the left button finish the activity and calls initStatusBar. The
 * title setters delegate to mTitleView, so they need setContentView to have run first.
 */
package com.cyvemex.luban.base;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.SystemBarUtils;
import com.cyvemex.luban.views.TitleView;

public abstract class BaseTransTitleActivity<T> extends BaseAppCompatActivity<T> {

    /**
     * Root inflated from layout_base_titlebar. Subclasses add overlays into it.
     */
    protected ViewGroup mRootTitleView;
    protected TitleView mTitleView;
    protected View mContentView;

    private void initTitle() {
        // Looked up in the installed root, so this only works after super.setContentView.
        mTitleView = (TitleView) findViewById(R.id.titleview);
        mTitleView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTitleView.getVDivider().setVisibility(View.GONE);
        mTitleView.setLeftIcon(R.mipmap.icon_left_arrow_gray);
        mTitleView.setMidTextColor(getResources().getColor(R.color.white));

        mTitleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default back action; setLeftButtonClickListener replaces it.
                finish();
            }
        });

        initStatusBar();
    }

    public View getContentView() {
        return mContentView;
    }

    public TitleView getTitleView() {
        return mTitleView;
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        // On API 21 and above, the status bar turns transparent and the title bar grows to sit
        // underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SystemBarUtils.setContainStatus(true);
            SystemBarUtils.tintSystemBar(BaseTransTitleActivity.this, R.color.transparent);
            // Top padding equal to the status bar height pushes the title content below the status
            // bar.
            getTitleView().setPadding(0, SystemBarUtils.getStatusBarHeight(BaseTransTitleActivity.this), 0, 0);
            // The cast relies on the title view's parent in the inflated root being a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
            // Height is the status bar height plus the normal bar height. For example, a status
            // bar of 24 and a bar of 48 give a title 72 tall.
            layoutParams.height = SystemBarUtils.getStatusBarHeight(BaseTransTitleActivity.this) + AppUtils.getDimens(R.dimen.activity_top_bar_height);
            getTitleView().setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so the View overload can attach it to the title root.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mRootTitleView = (ViewGroup) View.inflate(this, R.layout.layout_base_titlebar, null);
        mContentView = view;

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 makes the content the first child, so the title bar from the shared layout is
        // drawn over it.
        mRootTitleView.addView(mContentView, 0, contentParams);

        super.setContentView(mRootTitleView);
        // Must come last because initTitle finds the title view in the root installed just above.
        initTitle();
    }

    /**
     * 设置左边按钮点击监听器
     */
    public void setLeftButtonClickListener(View.OnClickListener clickListener) {
        mTitleView.setLeftButtonClickListener(clickListener);
    }

    public void setMidTitle(String title) {
        mTitleView.setMidText(title);
    }

    public void setMidTitleColor(int color) {
        mTitleView.setMidTextColor(color);
    }

    public void setRightButtonClickListener(View.OnClickListener clickListener) {
        mTitleView.setRightButtonClickListener(clickListener);
    }

    public void setRightTitle(String title) {
        mTitleView.setRightText(title);
    }
}
