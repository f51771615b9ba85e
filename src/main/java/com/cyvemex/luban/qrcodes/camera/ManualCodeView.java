/*
 * Forwards one preview frame per request to the handler setHandler last registered, with the
 * camera width and height in the message args and the raw bytes in obj. After sending it forgets
 * the handler, so each further frame needs a new setHandler call.
 */
package com.cyvemex.luban.qrcodes.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * The preview-frame callback: hands one frame, with the camera resolution, to the handler set for
 * it.
 */
final class ManualCodeView implements Camera.PreviewCallback {

    private static final String TAG = ManualCodeView.class.getSimpleName();

    private final CameraConfigManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler previewHandler;
    private int previewMessage;

    ManualCodeView(CameraConfigManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        // A repeating callback is detached here so frames stop until a new one is set; a one-shot
        // callback detaches itself.
        if (!useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        // A frame arriving with no registered handler is dropped and only logged.
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y,
                    data).sendToTarget();
            // Cleared so that one request yields one frame.
            previewHandler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }

}
