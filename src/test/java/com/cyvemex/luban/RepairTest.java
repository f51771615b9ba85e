/*
 * Drives the bike repair screen on a simulated device: each test logs in as an operator, opens
 * bike 8600002's detail through the message bus and taps repair, then works the fault label chips,
 * the remark field and the two photo buttons before sending a repair (interpose) or recycle
 * report. Photos are made by answering the camera intent with a JPEG written to the path the
 * screen chose, so the screen decodes, rotates and uploads real files. The server keeps every
 * report it accepts, and the tests check those reports field by field along with toasts, dialogs
 * and which screen is in front.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvemex.luban.base.AppConstant.PicPath;
import com.cyvemex.luban.utils.SDCardUtils;
import com.cyvemex.luban.utils.SharedPreferenceUtils;
import com.cyvemex.luban.utils.message.MessageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import stubs.server.OperatorServer;

/** Repair and recycle reports with fault labels, remark and before/after photos. */
public class RepairTest extends AppTest {
    /**
     * Made absolute so the storage root handed to the app is a full path, and static so every test
     * and every run of setUp points at the same folder.
     */
    private static final File SD_CARD = new File("target/sdcard").getAbsoluteFile();
    /**
     * The repair screen that takePhoto, chip and submit act on; a test that recreates the screen
     * must reassign it, or those helpers would reach the old instance.
     */
    private Activity repair;

    @Before
    public void setUpCardAndOpenRepair() {
        // The app keeps its photo paths from its first use, as the card's place never changes on
        // a device; so the card stays at one place for all tests.
        SD_CARD.mkdirs();
        // The folder and the mounted state must both be set before the screen opens: photos are
        // written under this root, and the photo buttons refuse to start the camera unless the
        // state is mounted.
        ShadowEnvironment.setExternalStorageDirectory(SD_CARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deletes photos left by an earlier test, so a test that takes none sends no photo parts
        // and the check after a report starts from no files.
        for (PicPath path : PicPath.values()) {
            new File(path.getPicPathStr()).delete();
        }
        repair = openRepair();
    }

    /** Logs in with a GPS fix, opens bike 8600002's detail from the message bus, taps repair. */
    private Activity openRepair() {
        // The fix is set before login so it is known when the map and the report read the
        // location; the repair report test expects these coordinates in what is sent.
        device.setLocation(LAT, LNG);
        submitOperatorLogin(loginScreen());
        // Each run advances the device clock far enough for the login request and the map to
        // finish before the next step.
        device.run(1500);
        // Message 16 with a bike number opens that bike's detail, which holds the repair button
        // clicked next.
        MessageManager.getInstance().notifyMsg(16, "8600002");
        device.run(1500);
        device.front().findViewById(R.id.repair_textView).performClick();
        device.run(200);
        assertEquals("BikeRepairActivity", front());
        // Forget the screens started so far, so the next one asked for is the camera.
        while (shadowOf(device.front()).getNextStartedActivityForResult() != null) {
        }
        return device.front();
    }

    /** Taps a photo button, writes a w x h JPEG (EXIF orientation as given) where the camera was told to. */
    private String takePhoto(int button, int w, int h, int orientation) throws Exception {
        // The button must start the camera for a result; if it starts nothing, the next line gets
        // null and the test fails.
        repair.findViewById(button).performClick();
        Intent camera = shadowOf(repair).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen picks the file through EXTRA_OUTPUT, so writing there plays the camera app's
        // part.
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A blank bitmap is enough, because the checks look only at the photo's size and
            // whether it was shown and sent.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after the JPEG is written, because compress writes no EXIF;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // RESULT_OK with no data, as a camera returns once it has written to EXTRA_OUTPUT, so the
        // screen has to read the photo from the path it gave.
        shadowOf(repair).receiveResult(camera, Activity.RESULT_OK, null);
        // Gives the screen time to decode and show the photo before the caller inspects the image
        // view.
        device.run(500);
        return path;
    }

    /**
     * Chip at the given position in the fault label layout, with 0 as the first label.
     */
    private TextView chip(int index) {
        return (TextView) ((ViewGroup) repair.findViewById(R.id.fault_flowLayout)).getChildAt(index);
    }

    /**
     * Taps a send button and waits long enough for the request and its reply to be handled.
     */
    private void submit(int button) {
        repair.findViewById(button).performClick();
        device.run(1500);
    }

    @Test
    public void labelsFromConfigToggleAndOnlySelectedAreSent() {
        ViewGroup labels = repair.findViewById(R.id.fault_flowLayout);
        // One chip per trouble entry in the config; StartTest checks there are five.
        assertEquals(5, labels.getChildCount());
        assertEquals("刹车失灵", chip(1).getText().toString());
        // Each click toggles a chip: red text when selected, gray when not. The clicks select 1,
        // select 3, clear 1 and select 4, leaving chips 3 and 4 selected.
        chip(1).performClick();
        assertEquals(repair.getResources().getColor(R.color.tv_normai_red), chip(1).getCurrentTextColor());
        chip(3).performClick();
        chip(1).performClick();
        assertEquals(repair.getResources().getColor(R.color.text_gray), chip(1).getCurrentTextColor());
        chip(4).performClick();
        submit(R.id.interpose_textView);
        assertEquals(1, server.reports().size());
        // Chips 3 and 4 are sent as ids "4" and "5": each id is the chip index plus one, in chip
        // order, and cleared chip 1 is left out.
        assertEquals(Arrays.asList("4", "5"), server.reports().get(0).troubleIds);
        // With nothing typed the remark is still sent, as an empty string; selected labels alone
        // are enough to submit.
        assertEquals("", server.reports().get(0).remark);
    }

    @Test
    public void photoButtonsTakePhotosShownUprightWithCaption() throws Exception {
        TextView preCaption = repair.findViewById(R.id.pre_textView);
        TextView afterCaption = repair.findViewById(R.id.after_textView);
        // The source photo is 40 wide and 20 high, with an EXIF tag saying to turn it 90 degrees.
        String before = takePhoto(R.id.pre_bike_imageView, 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(SDCardUtils.getSDCardPath() + "before_photo.jpg", before);
        Bitmap shown = ((BitmapDrawable) ((ImageView) repair.findViewById(R.id.pre_bike_imageView)).getDrawable()).getBitmap();
        // The shown bitmap is 20 x 40, so the screen applied the turn and swapped width and
        // height.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // Only the caption of the photo just taken turns white, so each caption follows its own
        // photo.
        assertEquals(Color.WHITE, preCaption.getCurrentTextColor());
        assertNotEquals(Color.WHITE, afterCaption.getCurrentTextColor());

        String after = takePhoto(R.id.after_bike_imageView, 40, 20, ExifInterface.ORIENTATION_NORMAL);
        assertEquals(SDCardUtils.getSDCardPath() + "after_photo.jpg", after);
        shown = ((BitmapDrawable) ((ImageView) repair.findViewById(R.id.after_bike_imageView)).getDrawable()).getBitmap();
        // With ORIENTATION_NORMAL the width stays 40: the bitmap is turned only when the tag asks
        // for it.
        assertEquals(40, shown.getWidth());
        assertEquals(Color.WHITE, afterCaption.getCurrentTextColor());
    }

    @Test
    public void photoTakenWhileTheScreenIsRecreatedStillShows() throws Exception {
        // The camera is started before the screen is recreated, so the result arrives at a new
        // instance that never made the request.
        repair.findViewById(R.id.pre_bike_imageView).performClick();
        Intent camera = shadowOf(repair).getNextStartedActivityForResult().intent;
        // The system recreates the screen behind the camera app.
        repair.recreate();
        device.settle();
        // Later lookups must go to the new instance; the old one no longer shows anything.
        repair = device.front();
        // The path comes from the old instance's intent, where the camera would have written.
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // callOnActivityResult passes the request code itself, since the new instance has no
        // started intent for receiveResult to match.
        shadowOf(repair).callOnActivityResult(100, Activity.RESULT_OK, null);
        device.run(1500);
        // A BitmapDrawable shows the photo was decoded and shown; its size is not checked here.
        assertTrue(((ImageView) repair.findViewById(R.id.pre_bike_imageView)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void leavingTheScreenEndsItsWorkerThread() throws InterruptedException {
        // The screen's worker thread is found by its name; if no thread has that name the loop
        // checks nothing.
        repair.finish();
        device.settle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BikeRepairActivity")) {
                // Waits up to two seconds for the thread to stop before asserting that it has.
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void withoutSdCardPhotoButtonShowsNouseSd() {
        // Unmounting after the screen opened shows that the storage state is read when the button
        // is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        repair.findViewById(R.id.pre_bike_imageView).performClick();
        assertEquals(repair.getString(R.string.nouse_sd), ShadowToast.getTextOfLatestToast());
        // The tip replaces the camera: no activity was started for a result.
        assertNull(shadowOf(repair).getNextStartedActivityForResult());
    }

    @Test
    public void reportWithoutLabelOrRemarkShowsTipAndSendsNothing() {
        // Both send buttons give the same tip. The toast is reset in between so the second check
        // cannot pass on the first button's toast.
        submit(R.id.interpose_textView);
        assertEquals(repair.getString(R.string.enter_fault_desc_tips), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit(R.id.recovery_textView);
        assertEquals(repair.getString(R.string.enter_fault_desc_tips), ShadowToast.getTextOfLatestToast());
        // Neither tap reached the server, and the form stays open.
        assertTrue(server.reports().isEmpty());
        assertEquals("BikeRepairActivity", front());
    }

    @Test
    public void repairReportSendsFieldsAndCompressedPhotosThenOpensMap() throws Exception {
        // Two 400 x 300 photos, large enough that the upload has content to compress.
        takePhoto(R.id.pre_bike_imageView, 400, 300, ExifInterface.ORIENTATION_NORMAL);
        takePhoto(R.id.after_bike_imageView, 400, 300, ExifInterface.ORIENTATION_NORMAL);
        // Chips 0 and 2 give ids "1" and "3" by the same index-plus-one rule.
        chip(0).performClick();
        chip(2).performClick();
        ((EditText) repair.findViewById(R.id.other_editText)).setText("车把松动");
        submit(R.id.interpose_textView);

        assertEquals(1, server.reports().size());
        OperatorServer.Report report = server.reports().get(0);
        assertEquals("interpose", report.kind);
        assertEquals("8600002", report.bikeId);
        assertEquals(Arrays.asList("1", "3"), report.troubleIds);
        assertEquals("车把松动", report.remark);
        // Coordinates are sent as text and are compared as numbers within a tolerance.
        assertEquals(30.2651, Double.parseDouble(report.latitude), 1e-9);
        assertEquals(120.1623, Double.parseDouble(report.longitude), 1e-9);
        // The two photos go in parts named preImage and postImage.
        assertEquals(new HashSet<>(Arrays.asList("preImage", "postImage")), report.photos.keySet());
        assertTrue(report.photos.get("preImage") > 0 && report.photos.get("postImage") > 0);
        assertTrue(ShadowToast.showedToast(repair.getString(R.string.interpose_success)));
        // After a successful report every photo file is deleted, so the next report starts without
        // old photos.
        for (PicPath path : PicPath.values()) {
            assertFalse(path.name(), new File(path.getPicPathStr()).exists());
        }
        // Success closes the form and returns to the map.
        assertEquals("MainActivity", front());
    }

    @Test
    public void recycleReportWithoutPhotosSendsNoPhotoParts() {
        ((EditText) repair.findViewById(R.id.other_editText)).setText("车辆废弃");
        submit(R.id.recovery_textView);

        assertEquals(1, server.reports().size());
        OperatorServer.Report report = server.reports().get(0);
        assertEquals("recycle", report.kind);
        // No chips gives an empty id list, not a missing one.
        assertEquals(Collections.emptyList(), report.troubleIds);
        assertEquals("车辆废弃", report.remark);
        // With no photos taken, no photo parts are sent.
        assertTrue(report.photos.isEmpty());
        assertTrue(ShadowToast.showedToast(repair.getString(R.string.recycle_success)));
        assertEquals("MainActivity", front());
    }

    @Test
    public void refusedOrUnsentReportShowsWhyAndStays() {
        // The session ends on the server's side while the form is filled.
        SharedPreferenceUtils.put(repair, "user_token", "expired");
        // A chip is selected so the form passes its own check and the request reaches the server.
        chip(0).performClick();
        submit(R.id.interpose_textView);
        // The text the server refuses with is shown as a toast, and the loading dialog is closed
        // again.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped the request gets no reply, and the network error tip is shown
        // instead.
        server.stop();
        // Chip 0 is still selected, so only the network stops this second send.
        submit(R.id.recovery_textView);
        assertEquals(repair.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither send was recorded, and the form stays open so it can be sent again.
        assertTrue(server.reports().isEmpty());
        assertEquals("BikeRepairActivity", front());
    }
}
