/*
 * Shows a bike-id input field over a live camera preview and forwards user actions to
 * BikeIdInputPresenter, which reaches back through the ActionView methods getBikeIdText,
 * openFlashlight, closeFlashlight and closePage. onResume fetches the CameraManager and either
 * opens the camera at once, when the preview surface already exists, or registers this activity as
 * the surface callback so that surfaceCreated opens it. The surfaceReady flag is set in
 * surfaceCreated and cleared in surfaceDestroyed, and it decides which of those two paths onResume
 * takes. onPause turns the light off and releases the camera.
 */
package com.cyvemex.luban.mvp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseTitleActivity;
import com.cyvemex.luban.mvp.presenter2.BasePresenter;
import com.cyvemex.luban.mvp.presenter2.BikeIdInputPresenter;
import com.cyvemex.luban.qrcodes.camera.CameraManager;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.DialogUtil;
import com.cyvemex.luban.utils.StatisticUtils;
import com.cyvemex.luban.utils.TextWatcherAdapter;
import com.cyvemex.luban.utils.ToastUtils;
import com.cyvemex.luban.views.BikeNumberEditText;

/**
 * Manual bike-id entry screen with a camera preview behind it. The title-bar button switches
 * the flashlight through openFlashlight and closeFlashlight.
 */
public class ManualCodeActivity extends BaseTitleActivity implements SurfaceHolder.Callback, View.OnClickListener, ActionView {
    /**
     * Records whether openFlashlight or closeFlashlight ran last; the title-button listener passes
     * it to the presenter.
     */
    private boolean flashOn = false;
    /**
     * True from surfaceCreated until surfaceDestroyed; while true, no further surfaceCreated is
     * expected, so onResume must open the camera itself.
     */
    private boolean surfaceReady = false;
    private BikeNumberEditText codeEditText;
    /**
     * Assigned in onResume, so it is null until the first resume; onPause relies on onResume
     * having run first.
     */
    private CameraManager cameraManager;
    private BikeIdInputPresenter manualCodePresenter;

    @BindView(R.id.ensure_button)
    Button mEnsureButton;

    /**
     * 打开相机并开始预览
     */
    private void openCamera(SurfaceHolder holder) {
        // A null holder fails loudly, while any failure inside openDriver or startPreview is
        // caught and shown to the user as a tips dialog. The preview starts only if openDriver did
        // not throw.
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
            cameraManager.openDriver(holder);
            CameraManager.get().startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.showTipsDialog(this, AppUtils.getString(R.string.camera_open_tip));
        }
    }

    private void setRightTitleColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a malformed string; every caller
        // here passes a "#RRGGBB" literal.
        getTitleView().getDtRight().getTitleView().setTextColor(Color.parseColor(color));
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void openFlashlight() {
        StatisticUtils.onEvent(AppConstant.Statistic.OPEN_LIGHT_IN_HAND_SCAN_CODE);
        cameraManager.openFlashlight();// 打开闪光灯
        setRightTitle(getResources().getString(R.string.light_off));
        // The grey colour marks the lit state and black marks the dark state; closeFlashlight
        // restores black.
        setRightTitleColor("#97A5AD");
        flashOn = true;
    }

    @Override
    public void closeFlashlight() {
        cameraManager.closeFlashlight();// 关闭闪光灯
        setRightTitle(getResources().getString(R.string.light_on));
        setRightTitleColor("#000000");
        flashOn = false;
    }

    @Override
    protected Object createPresenter() {
        return createManualPresenter();
    }

    @Override
    public String getBikeIdText() {
        return codeEditText.getText().toString();
    }

    /**
     * The presenter is also kept in manualCodePresenter so that the listeners in initViews can
     * call it without a cast.
     */
    protected BasePresenter createManualPresenter() {
        manualCodePresenter = new BikeIdInputPresenter(this);
        return manualCodePresenter;
    }

    /**
     * Uses mEnsureButton, so this must run after ButterKnife.bind, which is how onCreate orders
     * the calls.
     */
    public void initViews() {
        setMidTitle(AppUtils.getString(R.string.hand_open_lock));
        codeEditText = (BikeNumberEditText) findViewById(R.id.code_editText);
        mEnsureButton.setOnClickListener(this);

        // 设置titleBar手电筒按钮
        setRightTitle(getResources().getString(R.string.light_on));
        setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current flashOn state to the presenter. flashOn itself changes only
                // in openFlashlight and closeFlashlight.
                manualCodePresenter.toggleFlashlight(flashOn);
            }
        });
        setRightTitleColor("#000000");

        setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manualCodePresenter.closePage();
            }
        });

        // 监听输入框内容
        codeEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change re-checks the field, so the button is enabled while the field
                // has text and disabled once it is cleared.
                mEnsureButton.setEnabled(!AppUtils.isEditTextEmpty(codeEditText));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the ensure button is registered with this listener, so other view ids fall
            // through without any action.
            case R.id.ensure_button:
                manualCodePresenter.submitBikeId(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        // Binding must come before initViews, otherwise mEnsureButton is still null when its
        // listener is set.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast still showing, so it does not outlive this screen.
        ToastUtils.cancelToast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always switches the light off and resets the title, so a resume
        // starts dark. The camera is released for other screens and apps; onResume opens it again.
        closeFlashlight();
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        // When the surface never came up, the callback added in onResume is removed, so a
        // surfaceCreated arriving while paused cannot open the camera. When the surface is ready,
        // the callback stays so that surfaceDestroyed can still clear the flag.
        if (!surfaceReady) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is fetched again on every resume with the application context, and the
        // lifecycle methods use the result.
        cameraManager = CameraManager.getInstance(getApplication());

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause sends no new surfaceCreated, so the camera is opened
        // here directly; otherwise opening waits for the callback.
        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS matters only on old Android versions, where a camera
            // preview surface needs it; newer versions ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the driver a second time.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag cleared, the next onResume registers the callback again instead of opening
        // the camera on a dead surface.
        surfaceReady = false;
    }
}
