/*
 * Runs on the decode thread. A decode message carries frame bytes with width in arg1 and height in
 * arg2. Each one is answered by exactly one decode_succeeded or decode_failed message to the
 * activity's handler, which keeps the scan loop going. A quit message stops this thread's looper.
 */
package com.cyvemex.luban.qrcodes.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view.ScanCodeActivity;
import com.cyvemex.luban.qrcodes.camera.CameraManager;
import com.cyvemex.luban.qrcodes.camera.PreviewLuminanceSource;

/**
 * Decodes preview frames on the decode thread and posts the outcome to the activity's handler.
 */
final class DecodeHandler extends Handler {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final ScanCodeActivity activity;
    private final MultiFormatReader reader;

    DecodeHandler(Looper looper, ScanCodeActivity activity, MultiFormatReader reader) {
        super(looper);
        this.activity = activity;
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * The frame is landscape (width x height) while the scan box is mapped onto a portrait frame
     * (CameraManager.getFramingRectInPreview), so the Y plane is first turned 90 degrees clockwise,
     * as the preview is shown.
     */
    private void decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the Y plane, are read; the colour data after them is
        // ignored.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Trace with width 4, height 3: source (x=0, y=0) lands at index 2, the end of row
                // 0 of the 3-wide result, so the top-left corner becomes the top-right.
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        // Width and height swap for the rotated frame.
        PreviewLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height,
                width);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result rawResult = null;
        try {
            // decodeWithState keeps the hints set on the reader; ReaderException covers frames
            // where no code is found or one fails its checks.
            rawResult = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Reset after every attempt so no state carries into the next frame.
            reader.reset();
        }

        if (rawResult != null) {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The bitmap is built only on success, so failed frames cost no extra allocation.
            bundle.putParcelable(BARCODE_BITMAP, source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
        }
    }
}
