/*
 * Robolectric tests of the bike detail screen. Each test logs in at LAT/LNG and lands on
 * MainActivity, then opens a bike by sending message 16 on the bus. It taps command views and
 * checks toasts, dialogs, view state and the OperatorServer's record of the bike. device.run
 * advances time so that server answers arrive, and tap waits 1000 ms after every click.
 */
package com.cyvemex.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.http.BaseCallBack;
import com.cyvemex.luban.http.HttpTask;
import com.cyvemex.luban.http.VolleyManager;
import com.cyvemex.luban.mvp.bean.BikeDetailInfoData;
import com.cyvemex.luban.mvp.view.BikeDetailActivity;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.message.MessageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.ble.BikeLock;
import stubs.server.OperatorServer;

/** The bike detail, the remote commands, storage in and out, the Bluetooth unlock. */
public class BikeDetailTest extends AppTest {
    /** The operator stands here; the map takes it as its first fix. */
    @Before
    public void logInToMap() {
        device.setLocation(LAT, LNG);
        submitOperatorLogin(loginScreen());
        // 1500 ms of device time lets the login answer arrive and the map open.
        device.run(1500);
        assertEquals("MainActivity", front());
    }

    @Test
    public void detailShowsGroupsButLastWithMacInFirstAndRefreshReloads() {
        // 8600005 comes back inactive, with its status shown in red and the in-storage button
        // selected.
        Activity detail = open("8600005");
        ViewGroup groups = detail.findViewById(R.id.bike_detail_layout);
        // Only one group is shown, the 基本信息 one, and it carries the MAC address row.
        assertEquals(1, groups.getChildCount());
        assertEquals("基本信息", text(groups.getChildAt(0), R.id.title_textView));
        Map<String, TextView> rows = rows(detail);
        assertEquals("8600005", rows.get("车辆编号:").getText().toString());
        TextView activated = rows.get("激活状态:");
        assertEquals("未激活", activated.getText().toString());
        // Only the inactive value is red; other values, such as the lock state, stay black.
        assertEquals(Color.RED, activated.getCurrentTextColor());
        assertEquals(Color.BLACK, rows.get("锁状态:").getCurrentTextColor());
        assertEquals("C8:FD:19:00:00:05", rows.get(app.getString(R.string.mac_adress)).getText().toString());
        // No row labelled "password:" appears.
        assertNull(rows.get("password:"));
        assertTrue(detail.findViewById(R.id.tv_in_storage).isSelected());
        assertFalse(detail.findViewById(R.id.tv_out_storage).isSelected());

        tap(detail, R.id.buzzer_textView);
        assertEquals(1, server.bike("8600005").beeps());
        // The beep reaches the server, but the shown count stays 0, so a command alone does not
        // reload the detail.
        assertEquals("0", rows(detail).get("鸣笛次数:").getText().toString());
        tap(detail, R.id.refresh_textView);
        // Refresh loads again and shows the count of 1. The group count staying at 1 shows that
        // old groups are replaced, not appended to.
        assertEquals("1", rows(detail).get("鸣笛次数:").getText().toString());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.bike_detail_layout)).getChildCount());
    }

    @Test
    public void unknownBikeShowsServerMessageAndRetryLoadsAgain() {
        // 8609999 is unknown to the server, so the error panel shows the server's message and the
        // loading panel hides.
        Activity detail = open("8609999");
        View status = detail.findViewById(R.id.rl_error);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.rl_loading).getVisibility());
        assertEquals("车辆不存在", text(detail.getWindow().getDecorView(), R.id.tv_empty));

        // No detail, so no lock to reach and every command refused.
        tap(detail, R.id.btn_bluetooth);
        // With no detail there is no MAC address, so the Bluetooth unlock stops at
        // get_blue_info_fail.
        assertEquals(app.getString(R.string.get_blue_info_fail), ShadowToast.getTextOfLatestToast());
        tap(detail, R.id.unlock_textView);
        // Commands on an unknown bike come back with the same server message.
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());

        // Cleared so the next toast check can only match a toast from the retry.
        ShadowToast.reset();
        detail.findViewById(R.id.btn_retry).performClick();
        // Retry shows a progress dialog until the answer comes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        device.run(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After 1000 ms the dialog is closed, the message is toasted again and the error panel
        // stays.
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    @Test
    public void detailOfOnlyTheLockGroupKeepsItsMacForBluetooth() {
        // Loads the error state first, then feeds in a detail by hand whose row key is the same
        // resource text the detail rows are looked up by.
        Activity detail = open("8609999");
        ((BikeDetailActivity) detail).showBikeDetail(AppUtils.fromJson("{\"canStorage\":\"1\",\"groupList\":"
                + "[{\"title\":\"蓝牙锁\",\"list\":[{\"key\":\"" + app.getString(R.string.mac_adress)
                + "\",\"value\":\"C8:FD:19:00:00:01\"}]}]}", BikeDetailInfoData.class));
        // The address is known, so the unlock gets as far as this device's lack of Bluetooth LE.
        tap(detail, R.id.btn_bluetooth);
        // Robolectric reports no FEATURE_BLUETOOTH_LE unless a test sets it, as the Bluetooth
        // unlock test does.
        assertEquals(app.getString(R.string.not_support_ble), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledCommandGetsNoAnswerAndDoneOnesAreNotKept() throws ReflectiveOperationException {
        // Each answer is recorded as its code followed by its message.
        List<String> answers = new ArrayList<>();
        BaseCallBack<Void> callBack = new BaseCallBack<Void>() {
            @Override
            public void onRequestComplete(int code, String msg, Void body) {
                answers.add(code + msg);
            }
        };
        HttpTask beep = new HttpTask().path("/device/beep").method(HttpTask.POST)
                .param(new HashMap<>(Collections.singletonMap("bikeId", "8600001")));
        // Cancelled at once, before the device runs.
        beep.execute(callBack).cancel();
        device.run(1000);
        // After 1000 ms the cancelled request has still given no answer.
        assertTrue(answers.isEmpty());

        // The same HttpTask can be run again after a cancel.
        beep.execute(callBack);
        device.run(1000);
        // "200" means code 200 with an empty message; a null message would give "200null".
        assertEquals(Collections.singletonList("200"), answers);
        // Nothing done stays in the manager's tag map, holding its listener.
        Field tags = VolleyManager.class.getDeclaredField("mRequestTagMap");
        tags.setAccessible(true);
        assertTrue(((Map<?, ?>) tags.get(VolleyManager.getInstance())).isEmpty());
    }

    @Test
    public void unlockBeepAndResetReachTheLock() {
        // Every command ends in the same buzzing_success toast, so the toast is cleared between
        // commands and the server's bike state tells them apart.
        Activity detail = open("8600001");
        tap(detail, R.id.unlock_textView);
        assertEquals(app.getString(R.string.buzzing_success), ShadowToast.getTextOfLatestToast());
        // Unlock opens the lock on the server.
        assertTrue(server.bike("8600001").isLockOpen());
        ShadowToast.reset();
        tap(detail, R.id.buzzer_textView);
        assertEquals(app.getString(R.string.buzzing_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.bike("8600001").beeps());
        ShadowToast.reset();
        tap(detail, R.id.reset_textView);
        assertEquals(app.getString(R.string.buzzing_success), ShadowToast.getTextOfLatestToast());
        // Reset closes it again.
        assertFalse(server.bike("8600001").isLockOpen());
        // None of the commands leaves the detail screen.
        assertEquals("BikeDetailActivity", front());
    }

    @Test
    public void transportAsksFirstAndPostsOnlyOnConfirm() {
        Activity detail = open("8600001");
        // Transport asks for confirmation before posting.
        tap(detail, R.id.trans_textView);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.makesure_trans_mode), ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        device.run(1000);
        // Cancelling posts nothing: after 1000 ms the bike is still not in transport mode.
        assertFalse(server.bike("8600001").isTransport());

        tap(detail, R.id.trans_textView);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        device.run(1000);
        // Confirming posts the command, and the success toast follows.
        assertTrue(server.bike("8600001").isTransport());
        assertEquals(app.getString(R.string.buzzing_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activatePostsThenReloadsDetail() {
        Activity detail = open("8600005");
        // Activate posts and then reloads the detail, so the row reads 已激活 and the progress dialog
        // is gone.
        tap(detail, R.id.activate_textView);
        assertTrue(server.bike("8600005").isActivated());
        assertEquals(app.getString(R.string.buzzing_success), ShadowToast.getTextOfLatestToast());
        assertEquals("已激活", rows(detail).get("激活状态:").getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inStorageOnlyWhenItCanAndReturnsToMap() {
        // Captured before the detail opens, to show that the return lands on this same map.
        Activity map = device.front();
        Activity detail = open("8600001");
        // Out-storage on a bike that can still be stored is refused in the app with
        // outstorage_remind, and the server keeps canStorage at "1".
        tap(detail, R.id.tv_out_storage);
        assertEquals(app.getString(R.string.outstorage_remind), ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.bike("8600001").canStorage());

        tap(detail, R.id.tv_in_storage);
        // showedToast matches any toast shown since the last reset, not only the latest one.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.in_storage_success)));
        // Storing the bike turns canStorage to "0".
        assertEquals("0", server.bike("8600001").canStorage());
        // back on the same map, not a second one that would also answer the message bus
        assertSame(map, device.front());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void outStorageOnlyWhenItCanAndReturnsToMap() {
        // 8600004 starts with canStorage "0", the mirror case of 8600001.
        Activity detail = open("8600004");
        tap(detail, R.id.tv_in_storage);
        // In-storage is refused in the app with instorage_remind, and the server stays at "0".
        assertEquals(app.getString(R.string.instorage_remind), ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.bike("8600004").canStorage());

        tap(detail, R.id.tv_out_storage);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.out_storge_success)));
        // Taking the bike out sets canStorage to "1" and returns to the map.
        assertEquals("1", server.bike("8600004").canStorage());
        assertEquals("MainActivity", front());
    }

    @Test
    public void storageRefusedByServerShowsItsMessageAndStays() throws IOException {
        // The screen still holds the state it loaded before the other phone's post.
        Activity detail = open("8600002");
        // Meanwhile the bike is stored from another phone of the same operator.
        otherPhonePosts("/device/inStorage", "8600002");
        tap(detail, R.id.tv_in_storage);
        // The app lets the tap through, so the refusal comes from the server and is toasted as
        // sent.
        assertEquals("车辆已在库中，无法入库", ShadowToast.getTextOfLatestToast());
        assertEquals("BikeDetailActivity", front());
    }

    @Test
    public void bluetoothUnlockFindsTheLockAndOpensIt() {
        // Turns on BLE support and the adapter, which the other tests leave off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        OperatorServer.Bike bike = server.bike("8600001");
        Activity detail = open("8600001");

        // Only another bike's lock is near: the scan gives up after 8 s.
        OperatorServer.Bike other = server.bike("8600002");
        // Only a lock with another bike's MAC, key and password is in range, so the scan never
        // finds this bike's lock.
        BikeLock.inRange(other.mac(), other.secretKey(), other.lockPassword());
        detail.findViewById(R.id.btn_bluetooth).performClick();
        device.run(7800);
        // At 7800 ms the timeout toast has not shown yet.
        assertFalse(app.getString(R.string.scaning_timeout).equals(ShadowToast.getTextOfLatestToast()));
        device.run(400);
        // By 8200 ms it has, so the scan gives up somewhere between the two.
        assertEquals(app.getString(R.string.scaning_timeout), ShadowToast.getTextOfLatestToast());

        // The bike's own lock now answers, with its own MAC, secret key and password.
        BikeLock lock = BikeLock.inRange(bike.mac(), bike.secretKey(), bike.lockPassword());
        detail.findViewById(R.id.btn_bluetooth).performClick();
        device.run(3000);
        // Within 3000 ms the app finds the lock, opens it and toasts open_lock_success, and the
        // lock object confirms that it is open.
        assertEquals(app.getString(R.string.open_lock_success), ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isOpen());
    }

    /** Brings up the detail of the bike as a scan or a typed code does. */
    private Activity open(String bikeId) {
        // Type 16 carries the bike id. Sent from the main thread, it reaches the observers before
        // notifyMsg returns, and the 1000 ms lets the detail load.
        MessageManager.getInstance().notifyMsg(16, bikeId);
        device.run(1000);
        assertEquals("BikeDetailActivity", front());
        return device.front();
    }

    /** Taps the view and lets the server's answer in. */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 1000 ms covers each command's round trip in these tests.
        device.run(1000);
    }

    private static String text(View parent, int id) {
        // The id must name a TextView inside parent, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Key text -> value view of the rows of the first group. */
    private static Map<String, TextView> rows(Activity detail) {
        // Only the rows of the first group are read.
        ViewGroup first = ((ViewGroup) detail.findViewById(R.id.bike_detail_layout)).getChildAt(0)
                .findViewById(R.id.content_layout);
        // LinkedHashMap keeps the row order; if two rows share a label, the later row's view is
        // kept.
        Map<String, TextView> rows = new LinkedHashMap<>();
        for (int i = 0; i < first.getChildCount(); i++) {
            View row = first.getChildAt(i);
            // Rows are keyed by their label text exactly as shown, colon included.
            rows.put(text(row, R.id.key_textView), row.findViewById(R.id.value_textView));
        }
        return rows;
    }

    /** A command from another phone signed in with the same token. */
    private void otherPhonePosts(String path, String bikeId) throws IOException {
        // The same token as the app's, so the server sees the same operator.
        HttpURLConnection post = serverPost(path, BaseApplication.getInstance().getToken());
        // Needed before getOutputStream, which throws otherwise.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // A form body with the bike id and the operator's position, LAT and LNG written out.
            out.write(("bikeId=" + bikeId + "&latitude=30.2651&longitude=120.1623").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the code sends the request and waits for the answer; anything other than 200
        // fails the test.
        assertEquals(200, post.getResponseCode());
        post.disconnect();
    }
}
