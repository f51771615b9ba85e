/*
 * Wraps the legacy android.hardware.Camera for code scanning. It opens and releases the device,
 * starts and stops the preview, sends preview frames and autofocus results to a caller's Handler,
 * works out the scan frame on screen and in preview coordinates, and crops frames to that frame.
 * The calls go in order: openDriver, then startPreview, then the frame and focus requests, which
 * do nothing unless the camera is open and previewing; stopPreview and closeDriver undo them. The
 * instance is shared through the static field.
 */
package com.cyvemex.luban.qrcodes.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * One shared instance: getInstance() creates it once, init() replaces it, and get() returns null
 * until one of them has run.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    /**
     * Parsed once at class load; if Build.VERSION.SDK does not parse, it stays 10000.
     */
    static final int sdkInt;

    static {
        int sdk = 10000;
        try {
            sdk = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            // Just to be safe
        }
        sdkInt = sdk;
    }

    private final Context context;
    private final CameraConfigManager configManager;
    private Camera camera;
    private static CameraManager instance;
    /**
     * Both rects are worked out on first use and then reused for the life of this instance.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Only the first openDriver on an instance reads the camera's configuration; every open
     * applies the parameters.
     */
    private boolean initialized;
    /**
     * Guards startPreview and stopPreview against repeats and gates the frame and focus requests.
     */
    private boolean previewing;
    private final boolean useOneShotPreview;
    private Camera.Parameters parameters;
    /**
     * Turns the 120 dp top offset of the scan frame into pixels.
     */
    private float density;

    private final ManualCodeView previewCallback;
    private final AutoFocusHandler autoFocusHandler;

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigManager(context);
        // One-shot preview callbacks are used when the SDK level is above CUPCAKE (3).
        useOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE;
        previewCallback = new ManualCodeView(configManager, useOneShotPreview);
        density = context.getResources().getDisplayMetrics().density;
        autoFocusHandler = new AutoFocusHandler();
    }

    public static CameraManager get() {
        return instance;
    }

    /**
     * Creates the shared instance on the first call only, so every screen uses the same camera.
     */
    public static CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
        return instance;
    }

    /**
     * Unlike getInstance, this always replaces the shared instance, so cached rects and any open
     * camera reference are lost.
     */
    public static CameraManager init(Context context) {
        instance = new CameraManager(context);
        return instance;
    }

    /**
     * NV21, NV16 and a "yuv420p" format string are cropped the same way, to the frame in preview
     * coordinates; any other format throws IllegalArgumentException.
     */
    public PreviewLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        int previewFormat = configManager.getPreviewFormat();
        String previewFormatString = configManager.getPreviewFormatString();
        PreviewLuminanceSource result;
        switch (previewFormat) {
            case ImageFormat.NV21:
            case ImageFormat.NV16:
                result = new PreviewLuminanceSource(data, width, height, rect.left, rect.top,
                        rect.width(), rect.height());
                break;

            default:
                if ("yuv420p".equals(previewFormatString)) {
                    result = new PreviewLuminanceSource(data, width, height, rect.left, rect.top,
                            rect.width(), rect.height());
                } else {
                    throw new IllegalArgumentException("Unsupported picture format: " +
                            previewFormat + '/' + previewFormatString);
                }
        }

        return result;
    }

    /**
     * A one-shot callback delivers one frame per call, so this must be called again for each
     * frame; a continuous callback keeps running until stopPreview clears it.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Camera.open() returns null on a device without a back-facing camera, so that case
            // and an open failure both end as an IOException.
            if (camera == null) {
                throw new IOException();
            }
            // The preview surface is attached before the parameters are applied.
            camera.setPreviewDisplay(holder);

            if (!initialized) {
                initialized = true;
                configManager.initFromCamera(camera);
            }

            configManager.applyParameters(camera);

            CameraDriverHooks.afterOpen();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The hook runs while the camera is still held, before release.
            CameraDriverHooks.beforeClose();
            camera.release();
            camera = null;
            // a released camera no longer previews, so the next open starts the preview again
            previewing = false;
        }
    }

    /**
     * Each request arms AutoFocusHandler for one result, which it sends to the caller's Handler
     * after 1500 ms.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler.setHandler(handler, message);
            camera.autoFocus(autoFocusHandler);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // A one-shot callback clears itself after one frame, so only a continuous callback
            // must be removed.
            if (!useOneShotPreview) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);

            // With no handler, a focus result that arrives late is only logged.
            autoFocusHandler.setHandler(null, 0);
            previewing = false;
        }
    }

    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                return null;
            }
            // The frame is a square 70% of the screen width, at least 400 px: a 1080-wide screen
            // gives 756 with a left offset of 162, and a 480-wide one gives 400 with 40.
            int width = screenResolution.x * 70 / 100;
            int height = width;
            if (width < 400) {
                width = 400;
                height = width;
            }

            int leftOffset = (screenResolution.x - width) / 2;
            // With density 3 the top offset is 360 px, so the 1080-wide case gives the rect (162,
            // 360, 918, 1116).
            int topOffset = (int) (120 * density);
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            Rect rect = new Rect(framingRect);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            // This early copy is returned unscaled and not cached, so a later call scales it
            // again.
            if (cameraResolution == null || screenResolution == null) {
                // Called early, before init even finished
                return rect;
            }

            // Screen x is scaled by camera y and screen y by camera x; with camera 1280x720 and
            // screen 1080x1920, (162, 360, 918, 1116) becomes (108, 240, 612, 744), with integer
            // division cutting off any fraction.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 打开闪光灯
     */
    public void openFlashlight() {
        if (camera != null) {
            // The camera's current parameters are read, only the flash mode is changed, and they
            // are written back; with no open camera nothing happens.
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    /**
     * 关闭闪光灯
     */
    public void closeFlashlight() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
