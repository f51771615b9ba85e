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

    public TitleView(Context paramContext)
    {
        super(paramContext);
        this.context = paramContext;
        initViews();
    }

    public TitleView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        initViews();
    }

    private void initViews()
    {
        View localView = View.inflate(this.context, R.layout.view_title, this);
        this.dtLeft = ((DotTextView)localView.findViewById(R.id.dt_title_left));
        this.dtRight = ((DotTextView)localView.findViewById(R.id.dt_title_right));
        this.tvMidTitle = ((TextView)localView.findViewById(R.id.tv_title_mid));
        this.ivMidTitle = ((ImageView)localView.findViewById(R.id.iv_title_mid));
        this.vDivider = localView.findViewById(R.id.v_title_divider);
        // The divider is only shown below Lollipop
        if (Build.VERSION.SDK_INT >= 21)
        {
            this.vDivider.setVisibility(8);
            return;
        }
        this.vDivider.setVisibility(0);
    }

    public void hideLeftButton()
    {
        this.dtLeft.setVisibility(8);
    }

    public void hide()
    {
        setVisibility(8);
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

    public void setLeftButtonClickListener(View.OnClickListener paramOnClickListener)
    {
        this.dtLeft.setOnClickListener(paramOnClickListener);
    }

    public void setLeftIcon(int paramInt)
    {
        this.dtLeft.setVisibility(0);
        this.dtLeft.setIcon(paramInt);
    }

    public void setLeftText(String paramString)
    {
        this.dtLeft.setVisibility(0);
        this.dtLeft.setTitle(paramString);
    }

    public void setLeftTextColor(int paramInt)
    {
        this.dtLeft.getTitleView().setTextColor(paramInt);
    }

    public void setMidText(String paramString)
    {
        this.tvMidTitle.setText(paramString);
    }

    public void setMidTextColor(int paramInt)
    {
        this.tvMidTitle.setTextColor(paramInt);
    }

    public void setRightButtonClickListener(View.OnClickListener paramOnClickListener)
    {
        this.dtRight.setOnClickListener(paramOnClickListener);
    }

    public void setRightIcon(int paramInt)
    {
        this.dtRight.setVisibility(0);
        this.dtRight.setIcon(paramInt);
    }

    public void setRightText(String paramString)
    {
        this.dtRight.setVisibility(0);
        this.dtRight.setTitle(paramString);
    }

    public void setRightTextColor(int paramInt)
    {
        this.dtRight.getTitleView().setTextColor(paramInt);
    }
}
