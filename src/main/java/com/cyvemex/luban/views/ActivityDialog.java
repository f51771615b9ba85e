/*
 * Shows a full-width dialog that pages through promotional images, one for each entry in the
 * activity list held by ConfigUtils. showIfAvailable builds the image pages and shows the dialog
 * only when that list is non-empty; otherwise it blanks the stored AppConstant.MD5 value. Tapping
 * a page routes the entry's URL: internal route URIs go to AppUtils.intentTo once the user is
 * logged in, other non-web URLs go there directly, and web URLs open in WebViewActivity. The close
 * button clears the HAS_NEW_ACTIVITY preference before dismissing. The constructor wires all pager
 * listeners, so callers only need showIfAvailable.
 */
package com.cyvemex.luban.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.mvp.bean.ActivityInfoData;
import com.cyvemex.luban.mvp.view.WebViewActivity;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;
import com.cyvemex.luban.utils.message.MessageManager;
import com.cyvemex.luban.views.viewpager.GalleryViewPager;
import com.cyvemex.luban.views.viewpager.OnPageClickListener;
import com.cyvemex.luban.views.viewpager.OnPageSelectListener;
import com.soltezo.app.route.UriRouteManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityDialog extends Dialog
{
    /**
     * Used to inflate the layout, write preferences and start screens; the page-click handler
     * casts it to Activity, so web links need an Activity context.
     */
    private Context context;
    /**
     * Pages in the same order as ConfigUtils.getInstance().getActivities(), so a pager position
     * indexes both lists; loadImages rebuilds it.
     */
    private List<View> imageViews = new ArrayList<>();
    private GalleryViewPager viewPager;

    public ActivityDialog(Context context)
    {
        super(context, R.style.normalDialog);
        this.context = context;
        // Runs in the constructor so the pager and its listeners exist before showIfAvailable
        // builds pages.
        initView();
    }

    private void initListeners()
    {
        this.viewPager.setOnCloseClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Storing false before dismissing means a later read of HAS_NEW_ACTIVITY reports
                // no new activity once the user has closed the dialog.
                SharedPreferenceUtils.put(ActivityDialog.this.context, AppConstant.HAS_NEW_ACTIVITY, false);
                ActivityDialog.this.dismiss();
            }
        });
        this.viewPager.setOnPageClickListener(new OnPageClickListener()
        {
            @Override
            public void onPageClick(int position)
            {
                // The position comes from the pager, so the entry is looked up in the shared
                // activity list by the same index as the page.
                if (AppUtils.isListEmpty(ConfigUtils.getInstance().getActivities()))
                    return;
                ActivityInfoData activityInfo = ConfigUtils.getInstance().getActivities().get(position);
                // A null entry or an empty URL makes the tap do nothing.
                if ((activityInfo == null) || (AppUtils.isEmpty(activityInfo.getUrl())))
                    return;
                // The internal-route check runs before the scheme check, so a route URI is handled
                // here whatever its scheme.
                if (UriRouteManager.getInstance().isInternalUri(Uri.parse(activityInfo.getUrl())))
                {
                    if (!BaseApplication.getInstance().isLogin())
                    {
                        // Without a login the tap only raises MessageManager notification 6 and
                        // opens nothing.
                        MessageManager.getInstance().notify(6);
                        return;
                    }
                    AppUtils.intentTo(ActivityDialog.this.context, activityInfo.getUrl());
                    return;
                }
                // Any URL whose text does not begin with "http", for example "tel:123", goes to
                // AppUtils.intentTo instead of the web view.
                if ((!activityInfo.getUrl().startsWith("http")) && (!activityInfo.getUrl().startsWith("https")))
                {
                    AppUtils.intentTo(ActivityDialog.this.context, activityInfo.getUrl());
                    return;
                }
                String url = activityInfo.getUrl();
                // Logged-in users get their token appended to the web page URL, only over https
                // and only for the host of the app's own server
                Uri page = Uri.parse(url);
                if (BaseApplication.getInstance().isLogin() && "https".equalsIgnoreCase(page.getScheme())
                        && page.getHost() != null && page.getHost().equalsIgnoreCase(Uri.parse(APIConstant.getBaseUrl()).getHost()))
                    url = url.contains("?") ? url + "&param1=" + BaseApplication.getInstance().getToken()
                            : url + "?param1=" + BaseApplication.getInstance().getToken();
                // Share info is passed only when the entry reports share support; otherwise the
                // web screen gets null.
                WebViewActivity.start((Activity)ActivityDialog.this.context, url, activityInfo.isShareSupport() ? activityInfo.getShareInfo() : null);
            }
        });
        this.viewPager.setOnPageSelectListener(new OnPageSelectListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Reloads the selected page's image into the view at the same index in imageViews.
                if (ConfigUtils.getInstance().getActivities().get(position) != null)
                    VolleyManager.getInstance().requestByImageRequest((ImageView)ActivityDialog.this.imageViews.get(position), ConfigUtils.getInstance().getActivities().get(position).getImgUrl());
            }
        });
    }

    private void initView()
    {
        // The layout is inflated without a parent, so the match-parent size is supplied here
        // explicitly.
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.activity_dialog_view, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An outside tap never closes the dialog; whether the back key cancels it is set by
        // showIfAvailable.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window spans the full width and takes the height of its content.
        window.setAttributes(layoutParams);
        this.viewPager = ((GalleryViewPager)findViewById(R.id.gallery_view_pager));
        // Must follow the pager lookup, since initListeners dereferences viewPager.
        initListeners();
    }

    /**
     * Returns true only when the activity list is non-empty. Each page starts with the default
     * image centred and switches to centre-crop once its bitmap arrives.
     */
    private boolean loadImages()
    {
        boolean loaded = false;
        if (!AppUtils.isListEmpty(ConfigUtils.getInstance().getActivities()))
        {
            // Clearing first keeps repeated calls from appending a second set of pages.
            this.imageViews.clear();
            for (int i = 0; i < ConfigUtils.getInstance().getActivities().size(); i++)
            {
                final ImageView imageView = new ImageView(this.context);
                imageView.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.shape_background_corner));
                imageView.setImageResource(R.mipmap.bike_image_default);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // A null entry still gets a placeholder page, which keeps page positions aligned
                // with list indices.
                if (ConfigUtils.getInstance().getActivities().get(i) != null)
                    VolleyManager.getInstance().requestByImageRequest(imageView, ConfigUtils.getInstance().getActivities().get(i).getImgUrl(), new VolleyManager.LoadImageSuccessCallBack()
                    {
                        @Override
                        public void loadImageSuccess(Bitmap bitmap)
                        {
                            imageView.setImageBitmap(bitmap);
                            // Centre-crop applies only to a loaded bitmap, so the placeholder
                            // keeps its centred, unscaled look.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    });
                this.imageViews.add(imageView);
            }
            this.viewPager.setViewList(this.imageViews);
            loaded = true;
        }
        return loaded;
    }

    /**
     * The cancelable argument decides whether the back key closes the dialog. With an empty list
     * the dialog stays hidden and the stored AppConstant.MD5 value is overwritten with an empty
     * string.
     */
    public void showIfAvailable(boolean cancelable)
    {
        setCancelable(cancelable);
        if (loadImages())
            show();
        else
            SharedPreferenceUtils.put(this.context, AppConstant.MD5, "");
    }
}
