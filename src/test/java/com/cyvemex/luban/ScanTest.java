/*
 * Tests the QR scanner and the manual bike number screen against a shadowed camera. Each test logs
 * in, opens the scanner from the map and fires the preview surface callbacks itself. QR codes are
 * drawn straight into NV21 preview frames at the scan box's position and fed to the camera's
 * preview callback every 100 ms until the scanner closes; the front screen must then be the detail
 * of the bike in the code. Torch, back buttons and camera release are checked through the open
 * camera's parameters and its shadow.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvemex.luban.base.BaseTitleActivity;
import com.cyvemex.luban.qrcodes.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.shadows.ShadowDeviceCamera;

/** From the map's scan button, scan a bike's QR code or type its number. */
@Config(shadows = ShadowDeviceCamera.class)
public class ScanTest extends AppTest {
    /**
     * Set by openScannerFromMap; the done checks and the asserts that follow read it.
     */
    private Activity scanner;

    @Before
    public void setUpCamera() {
        // the device has one back camera; the app's camera manager is shared, so start a new one
        ShadowCamera.clearCameraInfo();
        // One back-facing camera at id 0; with no camera info at all, opening fails, which
        // cameraThatCannotOpenShowsTip relies on.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraManager.init(app);
    }

    @Test
    public void scannedBikeCodeOpensItsDetailAndClosesScanner() throws Exception {
        openScanner();
        // Frames repeat until the scanner is destroyed, which happens only once it has decoded the
        // code and closed itself.
        show(qrCode("8600001"), () -> scanner.isDestroyed());
        assertDetailOf("8600001");
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        openScanner();
        // Five all-white frames, 100 ms apart, decode to nothing and leave the scanner open.
        for (int i = 0; i < 5; i++) {
            frame(blankFrame());
            device.run(100);
        }
        assertEquals(scanner, device.front());
        assertFalse(scanner.isFinishing());
        // the next frame is asked for and decoded
        show(qrCode("8600003"), () -> scanner.isDestroyed());
        assertDetailOf("8600003");
    }

    @Test
    public void backButtonClosesScanner() {
        openScanner();
        // The back button finishes the scanner and releases its camera.
        scanner.findViewById(R.id.iv_back).performClick();
        device.settle();
        assertTrue(scanner.isDestroyed());
        assertEquals("MainActivity", front());
        assertTrue(shadowOf(ShadowDeviceCamera.opened()).isReleased());
    }

    @Test
    public void torchButtonSwitchesLightAndLabel() {
        openScanner();
        TextView torch = scanner.findViewById(R.id.flash_textView);
        // The torch label names the next action: with the torch on it reads flashlight off, and
        // back again.
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertEquals(scanner.getString(R.string.flashlight_off), torch.getText().toString());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(scanner.getString(R.string.flashlight_on), torch.getText().toString());
    }

    @Test
    public void cameraThatCannotOpenShowsTip() {
        // Clearing the camera info after setUp leaves no camera for the scanner to open.
        ShadowCamera.clearCameraInfo();
        openScanner();
        // Failing to open the camera shows a dialog with the tip, and the scanner stays in front.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(scanner.getString(R.string.camera_open_tip), dialog.getContentView().getText().toString());
        assertEquals(scanner, device.front());
    }

    @Test
    public void manualEntryChecksFieldAndFollowsText() {
        Activity manual = openManualEntry();
        TextView ensure = manual.findViewById(R.id.ensure_button);
        EditText field = manual.findViewById(R.id.code_editText);
        // performClick runs the click listener even on a disabled button, so the tip shows the
        // screen also checks an empty field itself.
        assertFalse(ensure.isEnabled());
        ensure.performClick();
        assertEquals(manual.getString(R.string.enter_bike_id_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(manual, device.front());
        field.setText("86");
        assertTrue(ensure.isEnabled());
        field.setText("");
        assertFalse(ensure.isEnabled());
        // A field holding only spaces counts as empty, so the button follows the trimmed text.
        field.setText("  ");
        assertFalse(ensure.isEnabled());
    }

    @Test
    public void typedNumberOpensDetailAndClosesBothEntryScreens() {
        Activity manual = openManualEntry();
        ((EditText) manual.findViewById(R.id.code_editText)).setText("8600002");
        // A typed number opens its detail and closes both the manual screen and the scanner under
        // it.
        manual.findViewById(R.id.ensure_button).performClick();
        device.settle();
        assertDetailOf("8600002");
        assertTrue(scanner.isDestroyed());
        assertTrue(manual.isDestroyed());
    }

    @Test
    public void scannerOpenedAgainAfterTypedNumberPreviewsAndDecodes() throws Exception {
        Activity manual = openManualEntry();
        ((EditText) manual.findViewById(R.id.code_editText)).setText("8600002");
        manual.findViewById(R.id.ensure_button).performClick();
        device.settle();
        // Closes the detail to return to the map, then opens a new scanner, which must preview and
        // decode again after the manual screen held the camera.
        device.front().finish();
        device.settle();
        openScannerFromMap();
        show(qrCode("8600004"), () -> scanner.isDestroyed());
        assertDetailOf("8600004");
    }

    @Test
    public void manualTitleLightSwitchesTorch() {
        // The cast reaches the title bar, whose right button is the light switch.
        BaseTitleActivity<?> manual = (BaseTitleActivity<?>) openManualEntry();
        TextView title = manual.getTitleView().getDtRight().getTitleView();
        // Each tap toggles the torch, and the title names the next action: light off while lit.
        manual.getTitleView().getDtRight().performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertEquals(manual.getString(R.string.light_off), title.getText().toString());
        manual.getTitleView().getDtRight().performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(manual.getString(R.string.light_on), title.getText().toString());
    }

    @Test
    public void manualLeftButtonClosesScreenAndScannerScansOn() throws Exception {
        openScanner();
        // The scanner's camera is kept to check its release once the manual screen is in front.
        Camera scanning = ShadowDeviceCamera.opened();
        scanner.findViewById(R.id.number_textView).performClick();
        device.settle();
        // Each screen holds the camera only while it is in front.
        assertTrue(shadowOf(scanning).isReleased());
        BaseTitleActivity<?> manual = (BaseTitleActivity<?>) device.front();
        // The manual screen has its own preview view, and its surface must be created before it
        // opens the camera.
        createSurface(manual);
        Camera typing = ShadowDeviceCamera.opened();
        // The title bar's left button closes the manual screen and releases its camera.
        manual.getTitleView().getDtLeft().performClick();
        device.settle();
        assertTrue(manual.isDestroyed());
        assertTrue(shadowOf(typing).isReleased());
        // The scanner is in front again and decodes, so it took the camera back on its return.
        assertEquals(scanner, device.front());
        show(qrCode("8600005"), () -> scanner.isDestroyed());
        assertDetailOf("8600005");
    }

    /** Logs in, then taps the map's scan button; the scanner's surface is then created. */
    private Activity openScanner() {
        // Login completes asynchronously, so the map is awaited before its scan button is tapped.
        submitOperatorLogin(loginScreen());
        waitFor(() -> "MainActivity".equals(front()));
        return openScannerFromMap();
    }

    private Activity openScannerFromMap() {
        // Tapping scan opens the scanner, whose preview surface is then created so the camera
        // opens.
        device.front().findViewById(R.id.scan_open_textView).performClick();
        device.settle();
        scanner = device.front();
        assertEquals("ScanCodeActivity", front());
        createSurface(scanner);
        return scanner;
    }

    private Activity openManualEntry() {
        openScanner().findViewById(R.id.number_textView).performClick();
        device.settle();
        Activity manual = device.front();
        assertEquals("ManualCodeActivity", front());
        createSurface(manual);
        return manual;
    }

    /** What the system does once the preview's surface exists. */
    private void createSurface(Activity activity) {
        // Iterates over a copy, so a callback that changes the holder's list during surfaceCreated
        // cannot break the loop.
        SurfaceView view = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // Lets the work started by the callbacks, such as opening the camera, finish.
        device.settle();
    }

    /** Hands the camera a preview frame, as it does while it previews. */
    private void frame(byte[] nv21) {
        // Fails if the camera is not previewing, since a camera sends no frames then.
        Camera camera = ShadowDeviceCamera.opened();
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** Holds the picture before the camera, which hands it on every 100 ms, until done. */
    private void show(byte[] nv21, BooleanSupplier done) {
        // Stops after ten seconds of real time; each pass also advances the device by 100 ms, and
        // the final assert fails the test if done never came.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            frame(nv21);
            device.run(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private Camera.Size previewSize() {
        return ShadowDeviceCamera.opened().getParameters().getPreviewSize();
    }

    private byte[] blankFrame() {
        Camera.Size size = previewSize();
        // NV21 is a full Y plane followed by a half-size interleaved VU plane, so width x height x
        // 3 / 2 bytes; for 640 x 480 that is 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 0xff makes every luma byte white, so the frame holds no code.
        Arrays.fill(nv21, (byte) 0xff);
        return nv21;
    }

    /**
     * A frame that shows a QR code of the text inside the scan box. The camera frame is landscape
     * and is shown turned 90 degrees clockwise: a point (x, y) of the screen's upright picture is
     * pixel (y, height - 1 - x) of the frame.
     */
    private byte[] qrCode(String text) throws WriterException {
        Camera.Size size = previewSize();
        Rect box = CameraManager.get().getFramingRectInPreview();
        // The code is square, sized to the box's shorter side.
        int side = Math.min(box.width(), box.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = blankFrame();
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                if (code.get(x, y)) {
                    // Dark modules get luma 0. Screen point (box.left + x, box.top + y) goes to
                    // frame row size.height - 1 - (box.left + x) and column box.top + y; with
                    // height 480, box.left 100 and x 0 that is row 379. The row stays below
                    // size.height, so only the Y plane is written.
                    nv21[(size.height - 1 - (box.left + x)) * size.width + box.top + y] = 0;
                }
            }
        }
        return nv21;
    }

    private String flashMode() {
        return ShadowDeviceCamera.opened().getParameters().getFlashMode();
    }

    private void assertDetailOf(String bikeId) {
        Activity detail = device.front();
        assertEquals("BikeDetailActivity", front());
        // The detail must have been opened with the bike number that was scanned or typed.
        assertEquals(bikeId, detail.getIntent().getStringExtra("bikeId"));
    }

    /**
     * Polls with 100 ms device steps for up to ten seconds of real time, then asserts so a timeout
     * fails the test.
     */
    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            device.run(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
