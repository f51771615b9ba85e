/*
 * Drives an overlay that switches among hidden, loading, empty and error states inside one
 * inflated layout. createView must be called first, since every other method uses the views it
 * looks up. The root stays INVISIBLE until a state method runs. The empty and error states share
 * errorLayout and emptyText and differ in whether the retry button shows; retry calls the
 * OnRefreshListener when one is set.
 */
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
    /**
     * Read once when the class loads, from the string resource then in effect.
     */
    public static final String NO_DATA = AppUtils.getString(R.string.no_data);
    private Context context;
    private TextView emptyText;
    private RelativeLayout errorLayout;
    private OnRefreshListener listener;
    private RelativeLayout loadingLayout;
    private View rootView;
    private Button retryButton;

    public StatusView(Context context)
    {
        this.context = context;
    }

    public View createView()
    {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.base_com_loading_empty, null);
        this.loadingLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_loading);
        this.errorLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_error);
        this.emptyText = (TextView)this.rootView.findViewById(R.id.tv_empty);
        this.retryButton = (Button)this.rootView.findViewById(R.id.btn_retry);
        // INVISIBLE rather than GONE keeps the overlay's space in the layout while hidden.
        this.rootView.setVisibility(View.INVISIBLE);
        return this.rootView;
    }

    public void hide()
    {
        this.rootView.setVisibility(View.INVISIBLE);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.errorLayout.setVisibility(View.INVISIBLE);
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        this.listener = listener;
    }

    public void showDefaultEmpty()
    {
        // An icon of -1 fails the iconRes > 0 test and so selects the default image.
        showEmptyWithIcon(NO_DATA, -1);
    }

    public void showEmpty(String text)
    {
        showEmptyWithIcon(text, -1);
    }

    public void showEmptyWithIcon(String text, int iconRes)
    {
        this.rootView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        AppUtils.showViewWithReveal(this.errorLayout);
        // Any iconRes of zero or below falls back to com_no_data_bg.
        if (iconRes > 0)
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(iconRes), null, null);
        else
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(R.mipmap.com_no_data_bg), null, null);
        this.emptyText.setVisibility(View.INVISIBLE);
        this.emptyText.setVisibility(View.VISIBLE);
        // Null or empty text is replaced with NO_DATA.
        this.emptyText.setText(TextUtils.isEmpty(text) ? NO_DATA : text);
        this.retryButton.setVisibility(View.INVISIBLE);
    }

    public void showError(String message)
    {
        showErrorWithIcon(message, R.mipmap.com_no_data_bg);
    }

    public void showErrorWithIcon(String message, int iconRes)
    {
        this.rootView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        // The reveal runs only when the error area is not already showing, so repeated errors do
        // not replay it; showEmptyWithIcon always runs the reveal.
        if (this.errorLayout.getVisibility() != View.VISIBLE)
            AppUtils.showViewWithReveal(this.errorLayout);
        this.retryButton.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.VISIBLE);
        this.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(iconRes), null, null);
        // A null or empty message falls back to the no_internet string.
        this.emptyText.setText(TextUtils.isEmpty(message) ? this.context.getString(R.string.no_internet) : message);
        // Each call installs a new click handler. The listener field is read at click time, so a
        // later setOnRefreshListener still takes effect.
        this.retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (StatusView.this.listener != null)
                    StatusView.this.listener.onRefresh();
            }
        });
    }

    public void showLoading()
    {
        this.rootView.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The loading state hides the error area, the retry button and the text.
        this.errorLayout.setVisibility(View.INVISIBLE);
        this.retryButton.setVisibility(View.INVISIBLE);
        this.emptyText.setVisibility(View.INVISIBLE);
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
