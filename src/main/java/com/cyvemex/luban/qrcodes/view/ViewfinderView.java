/*
 * Draws around the scan box rectangle that the camera manager reports. drawViewfinder only
 * invalidates, so onDraw reruns on the UI thread and reads the current box each time.
 * setCameraManager must be called before the view first draws.
 */
package com.cyvemex.luban.qrcodes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cyvemex.luban.qrcodes.camera.CameraManager;

/**
 * Overlay on the camera preview: dims everything outside the scan box and draws its border.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_WIDTH = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box is null until the camera is open.
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four strips cover the rest of the view without overlap: full width above the box, left
        // and right of it between its top and bottom, and full width below.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The 2 px stroke straddles the box edge, half inside and half outside.
        paint.setStrokeWidth(FRAME_WIDTH);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
