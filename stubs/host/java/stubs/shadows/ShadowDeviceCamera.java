// Stand-in for the device's camera, a Robolectric shadow of android.hardware.Camera. Robolectric's
// ShadowCamera opens a camera even on a device that has none; this one opens, as Android does, the
// first back-facing camera among those added with ShadowCamera.addCameraInfo, and null when there
// is none. It keeps the camera it opened, so a test can hand it preview frames and read its flash.
package stubs.shadows;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
    private static Camera opened;

    @Implementation
    protected static Camera open() {
        // Cleared first, so after an open that finds no back camera, opened() gives null rather
        // than a camera from an earlier open.
        opened = null;
        for (int id = 0; id < getNumberOfCameras(); id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                opened = open(id);
                break;
            }
        }
        return opened;
    }

    /** The camera the app opened last, or null. */
    public static Camera opened() {
        return opened;
    }
}
