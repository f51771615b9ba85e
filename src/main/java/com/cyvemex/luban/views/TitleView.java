/*
 * A custom title bar that inflates view_title into itself and exposes left and right DotTextView
 * buttons, a middle text and image, and a divider. Setting an icon or text on a side button also
 * makes that button visible, while hideLeftButton and initTitle remove the left one with GONE. The
 * getters let callers style parts that the setters do not cover.
 */
package com.cyvemex.luban.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvemex.luban.R;

public class TitleView extends FrameLayout
{
    private Context context;
    private DotTextView dtLeft;
    private DotTextView dtRight;
    private ImageView ivMidTitle;
    private TextView tvMidTitle;
    private View vDivider;

    /**
     * Both constructors run initViews, so the child views exist whether the bar is built in code
     * or from XML.
     */
    public TitleView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public TitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // Inflating with this view as the root attaches the layout's children straight into this
        // frame, so root is this view.
        View root = View.inflate(this.context, R.layout.view_title, this);
        this.dtLeft = (DotTextView) root.findViewById(R.id.dt_title_left);
        this.dtRight = (DotTextView) root.findViewById(R.id.dt_title_right);
        this.tvMidTitle = (TextView) root.findViewById(R.id.tv_title_mid);
        this.ivMidTitle = (ImageView) root.findViewById(R.id.iv_title_mid);
        this.vDivider = root.findViewById(R.id.v_title_divider);
        // The divider is only shown below Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.vDivider.setVisibility(View.GONE);
            return;
        }
        // Below Lollipop the divider is made visible explicitly.
        this.vDivider.setVisibility(View.VISIBLE);
    }

    public void hideLeftButton()
    {
        // GONE frees the button's space, unlike INVISIBLE.
        this.dtLeft.setVisibility(View.GONE);
    }

    public void hide()
    {
        // Hides the whole bar, not just one part.
        setVisibility(View.GONE);
    }

    /**
     * Sets the title up for an entry screen, which has nothing to go back to.
     */
    public void initTitle()
    {
        hideLeftButton();
    }

    public DotTextView getDtLeft()
    {
        return this.dtLeft;
    }

    public DotTextView getDtRight()
    {
        return this.dtRight;
    }

    public ImageView getIvMidTitle()
    {
        return this.ivMidTitle;
    }

    public TextView getTvMidTitle()
    {
        return this.tvMidTitle;
    }

    public View getVDivider()
    {
        return this.vDivider;
    }

    public void setLeftButtonClickListener(View.OnClickListener listener)
    {
        // The listener goes on the whole DotTextView, so its icon and text respond alike.
        this.dtLeft.setOnClickListener(listener);
    }

    public void setLeftIcon(int drawableRes)
    {
        // Making the button visible here undoes an earlier hideLeftButton or initTitle.
        this.dtLeft.setVisibility(View.VISIBLE);
        this.dtLeft.setIcon(drawableRes);
    }

    public void setLeftText(String text)
    {
        this.dtLeft.setVisibility(View.VISIBLE);
        this.dtLeft.setTitle(text);
    }

    public void setLeftTextColor(int color)
    {
        // Changes only the colour; the button stays hidden if it was hidden.
        this.dtLeft.getTitleView().setTextColor(color);
    }

    public void setMidText(String text)
    {
        this.tvMidTitle.setText(text);
    }

    public void setMidTextColor(int color)
    {
        this.tvMidTitle.setTextColor(color);
    }

    public void setRightButtonClickListener(View.OnClickListener listener)
    {
        this.dtRight.setOnClickListener(listener);
    }

    public void setRightIcon(int drawableRes)
    {
        // As on the left, setting an icon also makes the right button visible.
        this.dtRight.setVisibility(View.VISIBLE);
        this.dtRight.setIcon(drawableRes);
    }

    public void setRightText(String text)
    {
        this.dtRight.setVisibility(View.VISIBLE);
        this.dtRight.setTitle(text);
    }

    public void setRightTextColor(int color)
    {
        this.dtRight.getTitleView().setTextColor(color);
    }
}
