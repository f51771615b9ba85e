/*
 * Measures the screen and picks the supported camera preview size closest to it, then writes that
 * size back into the camera. initFromCamera must run before applyParameters or the getters, since
 * it fills every field they read. The results are read later through the getters, as
 * ManualCodeView does for the frame size it sends with each frame.
 */
package com.cyvemex.luban.qrcodes.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * Screen size and camera settings. The screen is read in portrait, the camera sizes are landscape.
 */
final class CameraConfigManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the screen size and the camera's preview format, and picks the preview size.
     */
    void initFromCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        previewFormat = parameters.getPreviewFormat();
        // Null if the camera does not report this key.
        previewFormatString = parameters.get("preview-format");
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenResolution = new Point();
        // getSize gives the size in the current orientation, so a portrait screen yields x smaller
        // than y; findBestPreviewSize reorders this with max and min.
        manager.getDefaultDisplay().getSize(screenResolution);
        cameraResolution = findBestPreviewSize(parameters, screenResolution);
    }

    /**
     * Sets the chosen preview size, and turns the preview to match the portrait screen.
     */
    void applyParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // Only the displayed preview turns 90 degrees; frame data stays landscape, which is why
        // DecodeHandler rotates each frame itself.
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    int getPreviewFormat() {
        return previewFormat;
    }

    String getPreviewFormatString() {
        return previewFormatString;
    }

    /**
     * The supported size nearest to the screen turned on its side (long side as width).
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        int screenLong = Math.max(screenResolution.x, screenResolution.y);
        int screenShort = Math.min(screenResolution.x, screenResolution.y);
        Point best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Example: a 1080x1920 screen gives long 1920 and short 1080; a 1920x1080 size scores
            // 0 and a 1280x720 size scores 640+360=1000.
            int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
            // Strict less-than keeps the first of equally close sizes.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }
}
