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
    private Context context;
    private List<View> imageViews = new ArrayList<>();
    private GalleryViewPager viewPager;

    public ActivityDialog(Context paramContext)
    {
        super(paramContext, R.style.normalDialog);
        this.context = paramContext;
        initView();
    }

    private void initListeners()
    {
        this.viewPager.setOnCloseClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramView)
            {
                SharedPreferenceUtils.put(ActivityDialog.this.context, "has_new_activity", Boolean.valueOf(false));
                ActivityDialog.this.dismiss();
            }
        });
        this.viewPager.setOnPageClickListener(new OnPageClickListener()
        {
            @Override
            public void onPageClick(int paramInt)
            {
                if (AppUtils.isListEmpty(ConfigUtils.getInstance().getActivities()))
                    return;
                ActivityInfoData localActivityInfoData = (ActivityInfoData)ConfigUtils.getInstance().getActivities().get(paramInt);
                if ((localActivityInfoData == null) || (AppUtils.isEmpty(localActivityInfoData.getUrl())))
                    return;
                if (UriRouteManager.getInstance().isInternalUri(Uri.parse(localActivityInfoData.getUrl())))
                {
                    if (!BaseApplication.getInstance().isLogin())
                    {
                        MessageManager.getInstance().notify(6);
                        return;
                    }
                    AppUtils.intentTo(ActivityDialog.this.context, localActivityInfoData.getUrl());
                    return;
                }
                if ((!localActivityInfoData.getUrl().startsWith("http")) && (!localActivityInfoData.getUrl().startsWith("https")))
                {
                    AppUtils.intentTo(ActivityDialog.this.context, localActivityInfoData.getUrl());
                    return;
                }
                String str = localActivityInfoData.getUrl();
                // Logged-in users get their token appended to the web page URL, only over https
                // and only for the host of the app's own server
                Uri page = Uri.parse(str);
                if (BaseApplication.getInstance().isLogin() && "https".equalsIgnoreCase(page.getScheme())
                        && page.getHost() != null && page.getHost().equalsIgnoreCase(Uri.parse(APIConstant.getBaseUrl()).getHost()))
                    str = str.contains("?") ? str + "&param1=" + BaseApplication.getInstance().getToken()
                            : str + "?param1=" + BaseApplication.getInstance().getToken();
                WebViewActivity.start((Activity)ActivityDialog.this.context, str, localActivityInfoData.isShareSupport() ? localActivityInfoData.getShareInfo() : null);
            }
        });
        this.viewPager.setOnPageSelectListener(new OnPageSelectListener()
        {
            @Override
            public void onPageScrollStateChanged(int paramInt)
            {
            }

            @Override
            public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
            {
            }

            @Override
            public void onPageSelected(int paramInt)
            {
                if (ConfigUtils.getInstance().getActivities().get(paramInt) != null)
                    VolleyManager.getInstance().requestByImageRequest((ImageView)ActivityDialog.this.imageViews.get(paramInt), ((ActivityInfoData)ConfigUtils.getInstance().getActivities().get(paramInt)).getImgUrl());
            }
        });
    }

    private void initView()
    {
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.activity_dialog_view, null), new ViewGroup.LayoutParams(-1, -1));
        setCanceledOnTouchOutside(false);
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = -1;
        localLayoutParams.height = -2;
        localWindow.setAttributes(localLayoutParams);
        this.viewPager = ((GalleryViewPager)findViewById(R.id.gallery_view_pager));
        initListeners();
    }

    private boolean loadImages()
    {
        boolean bool = false;
        if (!AppUtils.isListEmpty(ConfigUtils.getInstance().getActivities()))
        {
            this.imageViews.clear();
            for (int i = 0; i < ConfigUtils.getInstance().getActivities().size(); i++)
            {
                final ImageView localImageView = new ImageView(this.context);
                localImageView.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.shape_background_corner));
                localImageView.setImageResource(R.mipmap.bike_image_default);
                localImageView.setScaleType(ImageView.ScaleType.CENTER);
                if (ConfigUtils.getInstance().getActivities().get(i) != null)
                    VolleyManager.getInstance().requestByImageRequest(localImageView, ((ActivityInfoData)ConfigUtils.getInstance().getActivities().get(i)).getImgUrl(), new VolleyManager.LoadImageSuccessCallBack()
                    {
                        @Override
                        public void loadImageSuccess(Bitmap paramBitmap)
                        {
                            localImageView.setImageBitmap(paramBitmap);
                            localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    });
                this.imageViews.add(localImageView);
            }
            this.viewPager.setViewList(this.imageViews);
            bool = true;
        }
        return bool;
    }

    public void showIfAvailable(boolean paramBoolean)
    {
        if (paramBoolean)
            setCancelable(true);
        else
            setCancelable(false);
        if (loadImages())
            show();
        else
            SharedPreferenceUtils.put(this.context, "md5", "");
    }
}
