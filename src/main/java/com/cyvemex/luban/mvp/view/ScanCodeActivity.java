/*
 * Runs a camera barcode scanner: while the preview surface exists, the camera is opened and a
 * CaptureActivityHandler decodes frames and hands a hit to handleDecodeResult. A decoded text, or
 * a bike id returned from ManualCodeActivity, goes to returnResult, which vibrates, broadcasts the
 * text through MessageManager as type 16 and finishes. Taps on the flashlight and manual-entry
 * views go to LoadingPresenter, and toggleFlashlight and openManualInput are the ControlView
 * methods that carry out those actions. onResume and the surface callbacks share surfaceReady to
 * decide when the camera opens, and onPause tears down the handler, the light and the camera.
 */
package com.cyvemex.luban.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseTransTitleActivity;
import com.cyvemex.luban.mvp.presenter2.LoadingPresenter;
import com.cyvemex.luban.qrcodes.camera.CameraManager;
import com.cyvemex.luban.qrcodes.decoding.CaptureActivityHandler;
import com.cyvemex.luban.qrcodes.decoding.InactivityTimer;
import com.cyvemex.luban.qrcodes.view.ViewfinderView;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.DialogUtil;
import com.cyvemex.luban.utils.StatisticUtils;
import com.cyvemex.luban.utils.message.Message;
import com.cyvemex.luban.utils.message.MessageManager;

import java.util.Vector;

public class ScanCodeActivity extends BaseTransTitleActivity
        implements SurfaceHolder.Callback, View.OnClickListener, ControlView {
    private CameraManager cameraManager;
    /**
     * Created by the first successful openCamera, then quit and set to null in onPause, so
     * getHandler can return null.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Passed to the CaptureActivityHandler constructor together with characterSet; this class only
     * ever assigns null to both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private boolean surfaceReady;
    /**
     * Taken from the FROM extra and passed on unchanged to the manual-entry screen.
     */
    private String fromSource;
    private TextView flashTextView;
    private boolean flashOn = false;
    /**
     * Read from the GET_SCAN_CODE extra in onCreate and forwarded to the manual-entry screen only
     * when it is true.
     */
    private boolean returnScanCode = false;
    /**
     * Request code of ManualCodeActivity; onActivityResult accepts only this one.
     */
    private int manualInputRequestCode = 100;

    /**
     * 打开相机，相机打开失败时提示
     */
    private void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
            cameraManager.openDriver(holder);
            // A new handler is built only when none exists; otherwise the existing one is asked to
            // restart the preview after 100 ms.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            } else {
                restartPreviewAfter(100L);
            }
        } catch (Exception ex) {
            // Any exception, including a failure to open the driver, ends here; no handler is
            // created, so no decoding takes place.
            showCameraErrorDialog();
        }
    }

    private void returnResult(String result) {
        vibrate();
        // Type 16 is also the type that onEvent reacts to by closing the page.
        MessageManager.getInstance().notifyMsg(16, result);
        finish();
    }

    private void parseIntentExtras() {
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra(AppConstant.BundleKey.FROM);
        }
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 100 ms; this needs the VIBRATE permission.
        vibrator.vibrate(100);
    }

    /**
     * 相机权限打开失败提示
     */
    private void showCameraErrorDialog() {
        DialogUtil.showTipsDialog(this, AppUtils.getString(R.string.camera_open_tip));
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Posts R.id.restart_preview to the handler with the given delay; it does nothing when the
     * handler is null, for example after onPause.
     */
    public void restartPreviewAfter(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        // The timer is null after onDestroy, so a late decode result skips it.
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        vibrate();
        returnResult(rawResult.getText());
    }

    @Override
    public void openManualInput() {
        StatisticUtils.onEvent(AppConstant.Statistic.HAND_SCAN_CODE);
        Intent intent = new Intent(ScanCodeActivity.this, ManualCodeActivity.class);
        intent.putExtra(AppConstant.BundleKey.FROM, fromSource);
        // When returnScanCode is false the extra is left out entirely, rather than being set to
        // false.
        if (returnScanCode) {
            intent.putExtra(AppConstant.GET_SCAN_CODE, returnScanCode);
        }
        // The answer comes back in onActivityResult under manualInputRequestCode.
        startActivityForResult(intent, manualInputRequestCode);
    }

    @Override
    public void toggleFlashlight() {
        // The label always names the action the next tap will take: while the light is on it reads
        // flashlight_off, with the highlighted icon.
        if (!flashOn) {
            cameraManager.openFlashlight();// 打开闪光灯
            flashOn = true;
            flashTextView.setText(R.string.flashlight_off);
            flashTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_click_flashlight), null, null);
            StatisticUtils.onEvent(AppConstant.Statistic.OPEN_LIGHT_IN_SCAN_CODE);
        } else {
            cameraManager.closeFlashlight();// 关闭闪光灯
            flashOn = false;
            flashTextView.setText(R.string.flashlight_on);
            flashTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_flashlight), null, null);
        }
    }

    @Override
    protected Object createPresenter() {
        return createScanPresenter();
    }

    protected LoadingPresenter createScanPresenter() {
        return new LoadingPresenter(this);
    }

    public void initViews() {
        // Starting as not ready makes the first onResume wait for surfaceCreated.
        surfaceReady = false;

        // The timer is shut down and set to null in onDestroy.
        inactivityTimer = new InactivityTimer(this);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        flashTextView = (TextView) findViewById(R.id.flash_textView);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoadingPresenter) getPresenter()).closePage();
            }
        });

        flashTextView.setOnClickListener(this);
        findViewById(R.id.number_textView).setOnClickListener(this);
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted only for manualInputRequestCode, RESULT_OK and non-null data. The id is read
        // from the "bike_id" extra.
        if (requestCode == manualInputRequestCode && resultCode == RESULT_OK && data != null) {
            String result = data.getExtras().getString(AppConstant.BIKE_ID);
            returnResult(result);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.number_textView:
                ((LoadingPresenter) getPresenter()).openManualInput();
                break;
            case R.id.flash_textView:
                ((LoadingPresenter) getPresenter()).toggleFlashlight();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before openManualInput can run, since that method forwards it.
        returnScanCode = getIntent().getBooleanExtra(AppConstant.GET_SCAN_CODE, false);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 应用运行时，保持屏幕高亮，不锁屏
        setContentView(R.layout.activity_scan_code);
        getTitleView().hide(); // 关闭自带标题栏
        parseIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown and camera release rely on onResume having assigned cameraManager.
        inactivityTimer.shutdown();
        cameraManager.closeFlashlight();
        cameraManager.closeDriver();
        inactivityTimer = null;
    }

    @Override
    public void onEvent(Message message) {
        super.onEvent(message);
        switch (message.getType()) {
            // Same message type that returnResult broadcasts, so an instance that receives that
            // broadcast closes itself.
            case 16:
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped first, before the preview and driver shut down, and
        // dropped so that the next openCamera builds a fresh one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.stopPreview();
        cameraManager.closeFlashlight();
        // The camera is released for other screens and apps; onResume opens it again.
        cameraManager.closeDriver();
        // Resets the flag and the label to the dark state so they match the light that was just
        // turned off.
        flashOn = false;
        flashTextView.setText(R.string.flashlight_on);
        flashTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_flashlight), null, null);
        // When the surface never came up, the callback is removed so it cannot open the camera
        // while paused. When it is ready, the callback stays so that surfaceDestroyed can clear
        // the flag.
        if (!surfaceReady) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = CameraManager.getInstance(getApplication());
        // The viewfinder gets the freshly fetched manager before any camera opens on this resume.
        viewfinderView.setCameraManager(cameraManager);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // An existing surface means no surfaceCreated will arrive, so the camera is opened and the
        // preview started here. openCamera does not start the preview itself, so both callers call
        // startPreview afterwards.
        if (surfaceReady) {
            openCamera(surfaceHolder);
            CameraManager.get().startPreview();
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The immersive flag exists only from KitKat on, so older versions skip hiding the
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // These are cleared after openCamera may already have passed them to a new handler in this
        // same call.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
            CameraManager.get().startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
