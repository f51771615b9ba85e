/*
 * Splash screen: goes fullscreen, shows a GIF and, after a delay, navigates on with UriRoute,
 * which finishes this activity once it has navigated. When the user is logged in, it first asks
 * MessagePresenter for config, passing the stored MD5 (an empty string when none is saved).
 * saveConfigJson and saveConfigMd5 are the InputView callbacks that store the answer in shared
 * preferences. The two routes share the same default URI and differ only in exit animation and
 * action name.
 */
package com.cyvemex.luban.mvp.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseAppCompatActivity;
import com.cyvemex.luban.mvp.presenter2.MessagePresenter;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;

import com.soltezo.app.route.UriRoute;

import pl.droidsonroids.gif.GifImageView;

public class StartActivity extends BaseAppCompatActivity implements InputView {

    @BindView(R.id.loading_ImageView)
    GifImageView mLoadingImageView;

    private String getSavedMd5() {
        // Falls back to an empty string when no MD5 has been stored yet, for example on first
        // launch.
        return (String) SharedPreferenceUtils.get(StartActivity.this, AppConstant.MD5, "");
    }

    /**
     * The presenter returned here must be a MessagePresenter, because navigateAfterDelay casts
     * getPresenter() to that type.
     */
    protected MessagePresenter createStartPresenter() {
        return new MessagePresenter(StartActivity.this);
    }

    /**
     * time is in milliseconds; for example onCreate passes 2000, so the route runs two seconds
     * later. The config request is only started here, and the route does not wait for its answer.
     */
    public void navigateAfterDelay(int time) {
        if (isLogin()) {
            ((MessagePresenter) getPresenter()).requestConfig(getSavedMd5());
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new UriRoute(StartActivity.this)
                            .setFinishAfter(true)
                            .setTransition(R.anim.crop_fade_in, R.anim.zoom_out2)
                            .setDefaultUri("yoobike://" + MainActivity.class.getCanonicalName())
                            .addExtra(AppConstant.FROM_ACTIVITY, StartActivity.class.getCanonicalName())
                            .setActionName("move_to_main")
                            .execute();
                }
            }, time);
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new UriRoute(StartActivity.this)
                            .setFinishAfter(true)
                            .setTransition(R.anim.crop_fade_in, R.anim.zoom_out)
                            .setDefaultUri("yoobike://" + MainActivity.class.getCanonicalName())
                            .addExtra(AppConstant.FROM_ACTIVITY, StartActivity.class.getCanonicalName())
                            .setActionName("move_to_login")
                            .execute();
                }
            }, time);
        }
    }

    @Override
    public void saveConfigJson(String configJson) {
        SharedPreferenceUtils.put(StartActivity.this, AppConstant.CONFIG_DATA, configJson);
    }

    @Override
    public void saveConfigMd5(String md5) {
        SharedPreferenceUtils.put(StartActivity.this, AppConstant.MD5, md5);
    }

    @Override
    protected Object createPresenter() {
        return createStartPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these run ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        // Binding has already run on the previous line, so mLoadingImageView is set when the GIF
        // loads.
        AppUtils.loadGif(mLoadingImageView, R.mipmap.loading_luban);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Starts the two-second countdown as soon as the views are ready.
        navigateAfterDelay(2000);
    }
}
