/*
 * Forwards one camera autofocus result to a Handler as a delayed message. setHandler arms it, and
 * onAutoFocus posts messageId with the Boolean result after 1500 ms.
 */
package com.cyvemex.luban.qrcodes.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageId;

    void setHandler(Handler handler, int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message autoFocusMessage = handler.obtainMessage(messageId, success);
            handler.sendMessageDelayed(autoFocusMessage, 1500L);
            // Clearing the handler disarms it, so a later callback is only logged until setHandler
            // is called again.
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
