package com.cyvemex.luban.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvemex.luban.R;
import com.cyvemex.luban.utils.AppUtils;

public class StatusView
{
    public static final String NO_DATA = AppUtils.getString(R.string.no_data);
    private Context context;
    private TextView emptyText;
    private RelativeLayout errorLayout;
    private OnRefreshListener listener;
    private RelativeLayout loadingLayout;
    private View rootView;
    private Button retryButton;

    public StatusView(Context paramContext)
    {
        this.context = paramContext;
    }

    public View createView()
    {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.base_com_loading_empty, null);
        this.loadingLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_loading));
        this.errorLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_error));
        this.emptyText = ((TextView)this.rootView.findViewById(R.id.tv_empty));
        this.retryButton = ((Button)this.rootView.findViewById(R.id.btn_retry));
        this.rootView.setVisibility(4);
        return this.rootView;
    }

    public void hide()
    {
        this.rootView.setVisibility(4);
        this.loadingLayout.setVisibility(4);
        this.errorLayout.setVisibility(4);
    }

    public void setOnRefreshListener(OnRefreshListener paramOnRefreshListener)
    {
        this.listener = paramOnRefreshListener;
    }

    public void showDefaultEmpty()
    {
        showEmptyWithIcon(NO_DATA, -1);
    }

    public void showEmpty(String paramString)
    {
        showEmptyWithIcon(paramString, -1);
    }

    public void showEmptyWithIcon(String paramString, int paramInt)
    {
        this.rootView.setVisibility(0);
        this.loadingLayout.setVisibility(4);
        AppUtils.showViewWithReveal(this.errorLayout);
        if (paramInt > 0)
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(paramInt), null, null);
        else
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(R.mipmap.com_no_data_bg), null, null);
        this.emptyText.setVisibility(4);
        this.emptyText.setVisibility(0);
        this.emptyText.setText(TextUtils.isEmpty(paramString) ? NO_DATA : paramString);
        this.retryButton.setVisibility(4);
    }

    public void showError(String paramString)
    {
        showErrorWithIcon(paramString, R.mipmap.com_no_data_bg);
    }

    public void showErrorWithIcon(String paramString, int paramInt)
    {
        this.rootView.setVisibility(0);
        this.loadingLayout.setVisibility(4);
        if (this.errorLayout.getVisibility() != 0)
            AppUtils.showViewWithReveal(this.errorLayout);
        this.retryButton.setVisibility(0);
        this.emptyText.setVisibility(0);
        this.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(paramInt), null, null);
        this.emptyText.setText(TextUtils.isEmpty(paramString) ? this.context.getString(R.string.no_internet) : paramString);
        this.retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramView)
            {
                if (StatusView.this.listener != null)
                    StatusView.this.listener.onRefresh();
            }
        });
    }

    public void showLoading()
    {
        this.rootView.setVisibility(0);
        this.loadingLayout.setVisibility(0);
        this.errorLayout.setVisibility(4);
        this.retryButton.setVisibility(4);
        this.emptyText.setVisibility(4);
    }

    public void showNoInternet()
    {
        showError(this.context.getString(R.string.no_internet));
    }

    public interface OnRefreshListener
    {
        void onRefresh();
    }
}
