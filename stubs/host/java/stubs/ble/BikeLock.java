/*
 * Stand-in for a bike's Bluetooth lock (a BLE peripheral), which cannot be had here. It works on
 * Robolectric's Bluetooth shadows: once in range it advertises service fee7 to every running LE
 * scan of the device's adapter; when the app connects it offers that service, with the command
 * characteristic 36f5 and the notify characteristic 36f6 (CCCD 2902), and answers each 16-byte
 * frame written to it, AES-128/ECB with its key: the token request 06 01 01 01 with 06 02 07 and a
 * fresh 4-byte token, the unlock frame 05 01 06 <password> <token> with 05 02 01 00 (opened) or
 * 05 02 01 01 (refused). Answers go out as notifications, only once the app has enabled them.
 */
package stubs.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.cyvemex.luban.utils.EncryptUtil;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class BikeLock {
    private static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Advertising data: the complete list of 16-bit service UUIDs, fee7. */
    private static final byte[] ADVERTISEMENT = {0x03, 0x03, (byte) 0xE7, (byte) 0xFE};

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final byte[] key;
    private final byte[] password;
    private final byte[] token = new byte[4];
    private final Handler air = new Handler(Looper.getMainLooper());
    private boolean open;

    /** Puts the lock with this MAC, key (16 ASCII characters) and password (hex) in range. */
    public static BikeLock inRange(String mac, String secretKey, String lockPassword) {
        return new BikeLock(mac, secretKey, lockPassword);
    }

    private BikeLock(String mac, String secretKey, String lockPassword) {
        key = secretKey.getBytes(StandardCharsets.US_ASCII);
        password = new byte[lockPassword.length() / 2];
        for (int i = 0; i < password.length; i++) {
            password[i] = (byte) Integer.parseInt(lockPassword.substring(2 * i, 2 * i + 2), 16);
        }
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        air.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    // Every advertisement carries a fixed RSSI of -60 and is repeated every 200 ms
                    // of the looper clock, where a real radio reports a signal strength that
                    // changes with distance.
                    scan.onLeScan(device, -60, ADVERTISEMENT);
                }
                air.postDelayed(this, 200);
            }
        });
    }

    /** Whether the lock has been opened over Bluetooth. */
    public boolean isOpen() {
        return open;
    }

    /** A new connection from the app: offer the service, then report the link up. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(cccd);
        service.addCharacteristic(command);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt link = shadowOf(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = link.getGattCallback();
        // The shadow tells a write only to the callback, so the lock listens there and passes the
        // rest on to the app.
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic written, int status) {
                // Writes stop here: the app's own callback never gets onCharacteristicWrite,
                // unlike Android, which reports the completion of each write with response to the
                // app's callback; callbacks other than the four passed on here never reach the app
                // either.
                byte[] reply = answer(EncryptUtil.decrypt(written.getValue(), key));
                if (reply != null && Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    byte[] value = EncryptUtil.encrypt(reply, key);
                    air.post(() -> {
                        notify.setValue(value);
                        app.onCharacteristicChanged(gatt, notify, value);
                    });
                }
            }
        });
        air.post(() -> {
            if (!link.isClosed()) {
                link.notifyConnection(device.getAddress());
            }
        });
    }

    /** The reply to a decrypted frame, or null when the lock ignores it. */
    private byte[] answer(byte[] frame) {
        byte[] reply = new byte[16];
        if (frame[0] == 0x06 && frame[1] == 0x01 && frame[2] == 0x01 && frame[3] == 0x01) {
            new SecureRandom().nextBytes(token);
            reply[0] = 0x06;
            reply[1] = 0x02;
            reply[2] = 0x07;
            System.arraycopy(token, 0, reply, 3, 4);
            return reply;
        }
        if (frame[0] == 0x05 && frame[1] == 0x01 && frame[2] == 0x06) {
            boolean granted = Arrays.equals(Arrays.copyOfRange(frame, 3, 3 + password.length), password)
                    && Arrays.equals(Arrays.copyOfRange(frame, 9, 13), token);
            open |= granted;
            reply[0] = 0x05;
            reply[1] = 0x02;
            reply[2] = 0x01;
            reply[3] = (byte) (granted ? 0x00 : 0x01);
            return reply;
        }
        return null;
    }
}
