/*
 * Activity base that wraps every content view in a shared title bar layout and styles that bar.
 * Both setContentView overloads end in the View version, which places the content below the bar
 * and then sets up the title and status bar. The title setters therefore work only after
 * setContentView has run. On Lollipop and later, the bar extends under a status bar tinted black.
 */
package com.cyvemex.luban.base;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.SystemBarUtils;
import com.cyvemex.luban.views.TitleView;

public abstract class BaseTitleActivity<T> extends BaseAppCompatActivity<T> {

    protected ViewGroup mRootTitleView;
    protected TitleView mTitleView;
    protected View mContentView;

    private void initTitle() {
        mTitleView = (TitleView) findViewById(R.id.titleview);
        mTitleView.setBackgroundColor(AppUtils.getColor(R.color.white));
        mTitleView.getTvMidTitle().setTextColor(AppUtils.getColor(R.color.black));
        mTitleView.setLeftIcon(R.mipmap.icon_left_arrow_gray);
        mTitleView.setRightTextColor(AppUtils.getColor(R.color.black));
        mTitleView.getDtRight().getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleView.getDtRight().getTitleView().setTextColor(Color.parseColor("#FF97A5AD"));

        mTitleView.getVDivider().setVisibility(View.GONE);
        mTitleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default back action just finishes the activity; setLeftButtonClickListener
                // replaces it.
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


    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SystemBarUtils.setContainStatus(true);
            // 通知栏所需颜色
            SystemBarUtils.tintSystemBar(this, R.color.black);
            // For example, with a 24 px status bar and a 48 px top bar dimension, the title view
            // gets 24 px of top padding and a height of 72 px, which keeps its content below the
            // status bar. The cast requires the title view's parent to be a RelativeLayout.
            getTitleView().setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
            lp.height = SystemBarUtils.getStatusBarHeight(this) + AppUtils.getDimens(R.dimen.activity_top_bar_height);
            getTitleView().setLayoutParams(lp);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent and then routed through the View overload, so
        // both overloads get the title bar.
        setContentView(View.inflate(this, layoutResID, null));
    }


    @Override
    public void setContentView(View view) {
        mRootTitleView = (ViewGroup) View.inflate(this, R.layout.layout_base_titlebar, null);
        mContentView = view;
        // The content's own layout params are replaced with full-size params that place it below
        // the title view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.titleview);
        // Index 0 puts the content first among the root's children, so the title bar is drawn over
        // it.
        mRootTitleView.addView(mContentView, 0, params);
        super.setContentView(mRootTitleView);
        // initTitle runs after the root is set as the content view because it finds the title view
        // with findViewById.
        initTitle();
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        mTitleView.setLeftButtonClickListener(listener);
    }

    public void setMidTitle(String title) {
        mTitleView.setMidText(title);
    }

    public void setMidTitleColor(int color) {
        mTitleView.setMidTextColor(color);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        mTitleView.setRightButtonClickListener(listener);
    }

    public void setRightTitle(String contentText) {
        mTitleView.setRightText(contentText);
    }
}
