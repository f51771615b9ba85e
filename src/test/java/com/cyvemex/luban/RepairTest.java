package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import stubs.host.Device;
import stubs.server.OperatorServer;

/** J14, J15: repair and recycle reports with fault labels, remark and before/after photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RepairTest {
    private static final File SD_CARD = new File("target/sdcard").getAbsoluteFile();
    private OperatorServer server;
    private final Device device = new Device();
    private Activity repair;

    @Before
    public void setUp() {
        server = Device.startServer();
        // The app keeps its photo paths from its first use, as the card's place never changes on
        // a device; so the card stays at one place for all tests.
        SD_CARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SD_CARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (PicPath path : PicPath.values()) {
            new File(path.getPicPathStr()).delete();
        }
        repair = openRepair();
    }

    @After
    public void tearDown() {
        // ButterKnife's click debounce is static: let it end so it does not outlive the test.
        device.run(100);
        server.stop();
    }

    /** Logs in with a GPS fix, opens bike 8600002's detail from the message bus, taps repair. */
    private Activity openRepair() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2651);
        fix.setLongitude(120.1623);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        device.launch();
        device.run(2200);
        Activity login = device.front();
        ((EditText) login.findViewById(R.id.userName_editText)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("luban001");
        login.findViewById(R.id.login_Button).performClick();
        device.run(1500);
        MessageManager.getInstance().notifyMsg(16, "8600002");
        device.run(1500);
        device.front().findViewById(R.id.repair_textView).performClick();
        device.run(200);
        assertEquals("BikeRepairActivity", device.front().getClass().getSimpleName());
        // Forget the screens started so far, so the next one asked for is the camera.
        while (shadowOf(device.front()).getNextStartedActivityForResult() != null) {
        }
        return device.front();
    }

    /** Taps a photo button, writes a w x h JPEG (EXIF orientation as given) where the camera was told to. */
    private String takePhoto(int button, int w, int h, int orientation) throws Exception {
        repair.findViewById(button).performClick();
        Intent camera = shadowOf(repair).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        shadowOf(repair).receiveResult(camera, Activity.RESULT_OK, null);
        device.run(500);
        return path;
    }

    private TextView chip(int index) {
        return (TextView) ((ViewGroup) repair.findViewById(R.id.fault_flowLayout)).getChildAt(index);
    }

    private void submit(int button) {
        repair.findViewById(button).performClick();
        device.run(1500);
    }

    @Test
    public void labelsFromConfigToggleAndOnlySelectedAreSent() {
        ViewGroup labels = repair.findViewById(R.id.fault_flowLayout);
        assertEquals(5, labels.getChildCount());
        assertEquals("刹车失灵", chip(1).getText().toString());
        chip(1).performClick();
        assertEquals(repair.getResources().getColor(R.color.tv_normai_red), chip(1).getCurrentTextColor());
        chip(3).performClick();
        chip(1).performClick();
        assertEquals(repair.getResources().getColor(R.color.text_gray), chip(1).getCurrentTextColor());
        chip(4).performClick();
        submit(R.id.interpose_textView);
        assertEquals(1, server.reports().size());
        assertEquals(Arrays.asList("4", "5"), server.reports().get(0).troubleIds);
        assertEquals("", server.reports().get(0).remark);
    }

    @Test
    public void photoButtonsTakePhotosShownUprightWithCaption() throws Exception {
        TextView preCaption = repair.findViewById(R.id.pre_textView);
        TextView afterCaption = repair.findViewById(R.id.after_textView);
        String before = takePhoto(R.id.pre_bike_imageView, 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(SDCardUtils.getSDCardPath() + "before_photo.jpg", before);
        Bitmap shown = ((BitmapDrawable) ((ImageView) repair.findViewById(R.id.pre_bike_imageView)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals(Color.WHITE, preCaption.getCurrentTextColor());
        assertNotEquals(Color.WHITE, afterCaption.getCurrentTextColor());

        String after = takePhoto(R.id.after_bike_imageView, 40, 20, ExifInterface.ORIENTATION_NORMAL);
        assertEquals(SDCardUtils.getSDCardPath() + "after_photo.jpg", after);
        shown = ((BitmapDrawable) ((ImageView) repair.findViewById(R.id.after_bike_imageView)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.WHITE, afterCaption.getCurrentTextColor());
    }

    @Test
    public void withoutSdCardPhotoButtonShowsNouseSd() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        repair.findViewById(R.id.pre_bike_imageView).performClick();
        assertEquals(repair.getString(R.string.nouse_sd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(repair).getNextStartedActivityForResult());
    }

    @Test
    public void reportWithoutLabelOrRemarkShowsTipAndSendsNothing() {
        submit(R.id.interpose_textView);
        assertEquals(repair.getString(R.string.enter_fault_desc_tips), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit(R.id.recovery_textView);
        assertEquals(repair.getString(R.string.enter_fault_desc_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(server.reports().isEmpty());
        assertEquals("BikeRepairActivity", device.front().getClass().getSimpleName());
    }

    @Test
    public void repairReportSendsFieldsAndCompressedPhotosThenOpensMap() throws Exception {
        takePhoto(R.id.pre_bike_imageView, 400, 300, ExifInterface.ORIENTATION_NORMAL);
        takePhoto(R.id.after_bike_imageView, 400, 300, ExifInterface.ORIENTATION_NORMAL);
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
        assertEquals(30.2651, Double.parseDouble(report.latitude), 1e-9);
        assertEquals(120.1623, Double.parseDouble(report.longitude), 1e-9);
        assertEquals(new HashSet<>(Arrays.asList("preImage", "postImage")), report.photos.keySet());
        assertTrue(report.photos.get("preImage") > 0 && report.photos.get("postImage") > 0);
        assertTrue(ShadowToast.showedToast(repair.getString(R.string.interpose_success)));
        for (PicPath path : PicPath.values()) {
            assertFalse(path.name(), new File(path.getPicPathStr()).exists());
        }
        assertEquals("MainActivity", device.front().getClass().getSimpleName());
    }

    @Test
    public void recycleReportWithoutPhotosSendsNoPhotoParts() {
        ((EditText) repair.findViewById(R.id.other_editText)).setText("车辆废弃");
        submit(R.id.recovery_textView);

        assertEquals(1, server.reports().size());
        OperatorServer.Report report = server.reports().get(0);
        assertEquals("recycle", report.kind);
        assertEquals(Collections.emptyList(), report.troubleIds);
        assertEquals("车辆废弃", report.remark);
        assertTrue(report.photos.isEmpty());
        assertTrue(ShadowToast.showedToast(repair.getString(R.string.recycle_success)));
        assertEquals("MainActivity", device.front().getClass().getSimpleName());
    }

    @Test
    public void refusedOrUnsentReportShowsWhyAndStays() {
        // The session ends on the server's side while the form is filled.
        SharedPreferenceUtils.put(repair, "user_token", "expired");
        chip(0).performClick();
        submit(R.id.interpose_textView);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        submit(R.id.recovery_textView);
        assertEquals(repair.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.reports().isEmpty());
        assertEquals("BikeRepairActivity", device.front().getClass().getSimpleName());
    }
}
