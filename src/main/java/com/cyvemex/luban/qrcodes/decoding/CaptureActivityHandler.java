/*
 * Drives a request-and-reply loop: the camera delivers a frame to the decode handler, the decode
 * thread answers with decode_succeeded or decode_failed, and this main-thread handler either
 * passes a result on or asks for the next frame. Autofocus runs its own loop through auto_focus
 * messages. The constructor starts the decode thread and the preview, so quitSynchronously must be
 * called to stop both.
 */
package com.cyvemex.luban.qrcodes.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.cyvemex.luban.R;
import com.cyvemex.luban.mvp.view.ScanCodeActivity;
import com.cyvemex.luban.qrcodes.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan loop on the main thread: asks the camera for a frame and for focus, and hands a
 * decoded code to the activity. Frames are decoded on a separate thread by DecodeHandler.
 */
public final class CaptureActivityHandler extends Handler {

    private final ScanCodeActivity activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;

    /**
     * With null formats the reader tries all the formats it knows, QR codes among them.
     */
    public CaptureActivityHandler(ScanCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        // Bound to the main looper so handleMessage and the calls into the activity run on the UI
        // thread, whichever thread builds it.
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        MultiFormatReader reader = new MultiFormatReader();
        // Hints are set once here; DecodeHandler decodes with decodeWithState, which keeps them.
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // From here on the reader is used only on the decode thread.
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), activity, reader);

        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // Focus is asked for again each time the last request reports back.
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                // The cropped greyscale frame that DecodeHandler put in the message data.
                Bitmap barcode = message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP);
                // No new frame is requested after a success; scanning resumes only on a
                // restart_preview message.
                activity.handleDecodeResult((Result) message.obj, barcode);
                break;
            case R.id.decode_failed:
                // No code in that frame: decode the next one.
                CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
                break;
        }
    }

    /**
     * Stops the preview and the decode thread, and drops results that are still queued.
     */
    public void quitSynchronously() {
        CameraManager.get().stopPreview();
        // The quit message stops the decode looper, letting decodeThread end so join can return.
        Message.obtain(decodeHandler, R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Removed after join so results the decode thread posted before quitting are not handled
        // after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        // Redraws the scan box overlay.
        activity.refreshViewfinder();
    }
}
