/*
 * Runs a single Bluetooth LE lock session through one singleton for the whole process. startScan
 * looks for the device with the given MAC address among devices advertising SERVICE_UUID. When
 * there is no connection, unlock connects with retries. Once connected, services are discovered,
 * notifications on NOTIFY_CHAR_UUID are turned on, and the completed descriptor write sends the
 * token request. Commands and replies are 16-byte blocks encrypted with key, and a token reply
 * calls unlock again to send the command built from password and token. Results reach the caller
 * only as Handler messages, and gatt, device, token and the two flags are written from both
 * Handler runnables and GATT callbacks. setHandler must be called before startScan or unlock.
 */
package com.cyvemex.luban.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.utils.ByteDataHelper;
import com.cyvemex.luban.utils.EncryptUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 蓝牙锁管理：扫描设备、建立连接、获取令牌并发送开锁指令，结果通过Handler消息返回。
 */
public class BluetoothHelper {

    //蓝牙连接所需要的一些UUID
    public final static UUID SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    /**
     * Replies arrive on this characteristic; onServicesDiscovered turns on its notifications.
     */
    public final static UUID NOTIFY_CHAR_UUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    /**
     * sendCommand writes encrypted commands to this characteristic.
     */
    public final static UUID WRITE_CHAR_UUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    /**
     * Client configuration descriptor written to turn notifications on. The completion of this
     * write starts the token request.
     */
    public final static UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Set by the scan callback. The 8 s scan timeout in startScan reports failure only while this
     * is false.
     */
    private boolean deviceFound;
    /**
     * Set when an unlock reply starting 05 02 arrives. The 30 s timeout in unlock checks it.
     */
    private boolean lockAnswered;
    private BluetoothAdapter adapter;
    private Context context;
    /**
     * Filled in from the scan result. reconnectTask and unlock read device.device, so a scan must
     * have found the device first.
     */
    private DeviceInfo device;

    //保存四字节的token
    private byte[] token = new byte[4];
    /**
     * The current connection. Each connect attempt replaces it and a disconnect clears it, so
     * unlock treats null as not connected.
     */
    private BluetoothGatt gatt;
    /**
     * Receives every result message and runs the timeouts and retries. It is set through
     * setHandler and used without null checks.
     */
    private Handler handler;
    /**
     * Target MAC, set by startScan and compared exactly with the address of each scan result.
     */
    private String address;
    /**
     * Key used by EncryptUtil for both commands and replies; setKeys replaces it.
     */
    private byte[] key = "REPLACE_WITH_KEY".getBytes(StandardCharsets.US_ASCII);
    /**
     * Copied into the unlock command from index 3 onward; setKeys replaces it.
     */
    private byte[] password = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
    /**
     * Token request, sent once notifications are on and encrypted like every other command.
     */
    private byte[] initCommand = {0x06, 0x01, 0x01, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Both characteristics are set in onServicesDiscovered. sendCommand checks only gatt, so a
     * write needs a finished discovery.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    //scan callback
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice scannedDevice, int rssi, byte[] scanRecord) {

            System.out.println(scannedDevice.getAddress());
            // Only the exact target address is acted on. Other devices advertising the service are
            // ignored, and the scan keeps running.
            if (scannedDevice.getAddress().equals(address)) {

                //是否扫描到了设备
                deviceFound = true;
                //断开Gatt,重新构建
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                }

                device.device = scannedDevice;
                device.name = scannedDevice.getName();
                device.address = scannedDevice.getAddress();
                device.rssi = rssi;
                System.out.println("扫描到mac地址");
                // Stops the scan at the first match, then posts message 2 with no payload; device
                // is filled in before the message is sent.
                stopScan();
                handler.sendMessage(handler.obtainMessage(2));
            }
        }

    };

    /**
     * 重连机制
     */
    Runnable reconnectTask = new Runnable() {

        // Needs device.device from a completed scan. It reposts itself every 8 s, with autoConnect
        // off, until onConnectionStateChange removes it on STATE_CONNECTED or unlock's timeout
        // does. Each run closes the previous attempt first.
        @Override
        public void run() {
            System.out.println("尝试连接蓝牙");
            if (gatt != null) {

                System.out.println("断开,再尝试连接蓝牙");
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }

            // With autoConnect false, this is a direct connection attempt, and the task's own 8 s
            // timer provides the retries.
            gatt = device.device.connectGatt(context, false, gattCallback);
            handler.postDelayed(this, 8000);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            System.out.println("收到数据返回.....");
            byte[] result = characteristic.getValue();
            // Replies shorter than one 16-byte block are dropped, and any bytes after the first 16
            // are ignored.
            if (result == null || result.length < 16) {
                return;
            }
            System.out.println(ByteDataHelper.bytesToHexString(result));
            byte[] command = new byte[16];

            System.arraycopy(result, 0, command, 0, 16);
            System.out.println(ByteDataHelper.bytesToHexString(command));
            // Only the first block is decrypted. A null result or one that is not 16 bytes long is
            // skipped below.
            byte[] dencryCommand = EncryptUtil.decrypt(command, key);

            System.out.println("解密：" + ByteDataHelper.bytesToHexString(dencryCommand));
            if (dencryCommand != null && dencryCommand.length == 16) {

                // Bytes 0 and 1 select the kind of reply, and byte 3 carries its status where one
                // is read. 06 02 07 is tested before the general 06 case, so token replies are
                // caught first.
                if (dencryCommand[0] == 0x06 && dencryCommand[1] == 0x02 && dencryCommand[2] == 0x07) {

                    System.out.println("令牌返回.....");
                    // The token is bytes 3 to 6 of the decrypted reply. For example, a reply 06 02
                    // 07 A1 B2 C3 D4 … gives the token A1 B2 C3 D4.
                    token[0] = dencryCommand[3];
                    token[1] = dencryCommand[4];
                    token[2] = dencryCommand[5];
                    token[3] = dencryCommand[6];
                    // gatt and writeCharacteristic are now set, so this call takes unlock's
                    // connected branch and sends the unlock command.
                    unlock();

                }
                //开锁回调
                else if (dencryCommand[0] == 0x05 && dencryCommand[1] == 0x02) {

                    lockAnswered = true;
                    // Status byte 0 gives message 3. Any other value gives message 1 with a
                    // failure text.
                    if (dencryCommand[3] == 0x00) {

                        System.out.println("开锁成功" + ByteDataHelper.bytesToHexString(dencryCommand));
                        handler.sendMessage(handler.obtainMessage(3));
                    } else {

                        handler.sendMessage(handler.obtainMessage(1, "开锁失败"));
                    }

                }
                else if (dencryCommand[0] == 0x05 && dencryCommand[1] == 0x08) {

                    // Status byte 0 gives message 4; any other value gives message 5.
                    if (dencryCommand[3] == 0x00) {

                        handler.sendMessage(handler.obtainMessage(4));

                    } else {

                        handler.sendMessage(handler.obtainMessage(5));
                    }
                }

                else if (dencryCommand[0] == 0x02 && dencryCommand[1] == 0x02) {

                    // Masked so the byte compares as unsigned. 0xFF gives message 6. Otherwise
                    // message 7 carries byte 3 as signed decimal text: 0x50 gives "80", and 0x80
                    // would give "-128".
                    if ((dencryCommand[3] & 0xFF) == 0xFF) {

                        handler.sendMessage(handler.obtainMessage(6));

                    } else {

                        handler.sendMessage(handler.obtainMessage(7, String.valueOf(dencryCommand[3])));
                    }
                }

                else if (dencryCommand[0] == 0x05 && dencryCommand[1] == 0x0F) {

                    // Byte 3 is sent in message 8 as signed decimal text.
                    handler.sendMessage(handler.obtainMessage(8, String.valueOf(dencryCommand[3])));

                }

                else if (dencryCommand[0] == 0x06) {


                }
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            System.out.println("status========" + status);
            if (newState == BluetoothProfile.STATE_CONNECTED) {

                // A successful link ends the retry loop, since each run of reconnectTask closes
                // the current gatt.
                handler.removeCallbacks(reconnectTask);
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                System.out.println("建立连接成功了.....");
                // The result of discovery arrives in onServicesDiscovered.
                gatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                // Only the tracked gatt is refreshed, closed and cleared. A disconnect with no
                // tracked gatt changes nothing.
                if (BluetoothHelper.this.gatt != null) {

                    // refreshCache runs before close and clearing, because it does nothing once
                    // gatt is null.
                    refreshCache();
                    BluetoothHelper.this.gatt.close();
                    BluetoothHelper.this.gatt = null;
                }

            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {

            System.out.println("发送获取令牌的指令");
            // Sent whatever the write status is.
            sendCommand(initCommand);
            System.out.println(ByteDataHelper.bytesToHexString(initCommand));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            System.out.println("连接状态" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Message 5 goes out as soon as discovery succeeds, before notifications are
                // turned on.
                handler.sendEmptyMessage(5);
                // The device must expose SERVICE_UUID with both characteristics, because
                // getService and getCharacteristic return null otherwise.
                BluetoothGattService gattService = gatt.getService(SERVICE_UUID);
                notifyCharacteristic = gattService.getCharacteristic(NOTIFY_CHAR_UUID);
                writeCharacteristic = gattService.getCharacteristic(WRITE_CHAR_UUID);

                //打开通知后在onDescriptorWrite中请求令牌
                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(
                        CLIENT_CONFIG_UUID);

                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // setCharacteristicNotification only turns on delivery inside the phone. Writing
                // this descriptor tells the device to send notifications, and the finished write
                // calls onDescriptorWrite.
                gatt.writeDescriptor(descriptor);
            }
        }
    };

    /**
     * Holder-class idiom: INSTANCE is created on the first getInstance call, and class
     * initialization ensures there is only one.
     */
    private static class SingletonHolder {
        private final static BluetoothHelper INSTANCE = new BluetoothHelper();
    }

    private BluetoothHelper() {

        device = new DeviceInfo();
        // The application context is used so that the singleton holds no Activity.
        context = BaseApplication.getInstance().getApplicationContext();
        // adapter is null on hardware without Bluetooth, and startScan and stopScan then do
        // nothing.
        adapter = resolveAdapter(context);
    }

    public static BluetoothHelper getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public BluetoothAdapter resolveAdapter(Context context) {

        BluetoothAdapter adapter = null;
        //API 18 以下直接使用默认适配器，否则通过BluetoothManager获取
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            adapter = BluetoothAdapter.getDefaultAdapter();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager.getAdapter();
        }

        return adapter;
    }

    public void setHandler(Handler handler) {

        this.handler = handler;
    }

    public void startScan(String mac) {

        // Without an adapter nothing happens: no timeout is posted and no message is sent.
        if (adapter != null) {
            this.address = mac;
            // Any earlier scan and connection are stopped first, so each call starts with no
            // connection.
            adapter.stopLeScan(mLeScanCallback);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            System.out.println("开启扫描来寻找设备");
            // The timeout is posted before the flags are reset, but it runs 8 s later and so sees
            // the reset value. If no match came, it stops the scan and sends message 4.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!deviceFound) {

                        System.out.println("没找到设备,开锁失败");
                        stopScan();
                        handler.sendEmptyMessage(4);
                    }
                }
            }, 8000);
            deviceFound = false;
            lockAnswered = false;
            // The filter limits callbacks to devices advertising SERVICE_UUID, and the address
            // check in the callback narrows them to the target.
            adapter.startLeScan(new UUID[]{SERVICE_UUID}, mLeScanCallback);
        }
    }

    public void sendCommand(final byte[] command) {

        // Encrypts with the current key. Nothing is written when encryption returns null or there
        // is no connection.
        byte[] encrypted = EncryptUtil.encrypt(command, key);
        if (encrypted != null && gatt != null) {

            writeCharacteristic.setValue(encrypted);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * 设置秘钥
     */
    public void setKeys(byte[] key, byte[] password) {

        // The arrays are stored as given, not copied, and apply to the next encryption and
        // decryption.
        this.key = key;
        this.password = password;
    }

    public BluetoothAdapter getAdapter() {

        return this.adapter;
    }


    public void stopScan() {

        if (adapter != null) {

            // Stopping needs the same callback object that started the scan.
            adapter.stopLeScan(mLeScanCallback);
        }
    }

    public void unlock() {

        // When connected, the command is sent. Otherwise reconnection starts, and a 30 s timeout
        // reports failure unless a reply has set lockAnswered.
        if (gatt != null && writeCharacteristic != null) {

            // Sends only when the connected device is the one found by the last scan; otherwise
            // the call does nothing.
            if (gatt.getDevice().getAddress().equals(device.device.getAddress())) {

                //用密码和令牌组装开锁指令
                System.out.println("开锁：直接发命令");
                // Bytes 0 to 2 are fixed, 3 to 8 are the password, 9 to 12 are the token, and 13
                // to 15 are zero.
                byte[] command = {0x05, 0x01, 0x06, '0', '0', '0', '0', '0', '0',
                        token[0], token[1], token[2], token[3], 0, 0, 0};
                // password is expected to be six bytes, filling indices 3 to 8. A longer one would
                // run into the token at 9 to 12.
                for (int i = 0; i < password.length; i++) {

                    command[3 + i] = password[i];
                }

                // The copy fixes the bytes now, so a new token that arrives during the 300 ms
                // delay does not change what is sent.
                final byte[] copy = command.clone();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        sendCommand(copy);
                    }
                }, 300);
            }

        } else {
            // reconnectTask starts after 200 ms and keeps retrying until the 30 s timeout. The
            // token reply later calls unlock again through the connected path.
            handler.postDelayed(reconnectTask, 200);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!lockAnswered) {
                        System.out.println("开锁超时引起的开锁失败");
                        // No more tries once failure is reported: a late link must not unlock.
                        handler.removeCallbacks(reconnectTask);
                        handler.sendMessage(handler.obtainMessage(1, "开锁失败"));
                    }
                }
            }, 30000);
        }
    }

    public void disconnect() {

        // Acts only when there is a connection. Closing and clearing gatt happen later, in
        // onConnectionStateChange on STATE_DISCONNECTED. removeCallbacksAndMessages(null) drops
        // every pending runnable and message on this handler, including reconnectTask, the
        // timeouts and any the caller posted.
        if (gatt != null) {

            System.out.println("断开连接");
            gatt.disconnect();
            device.reset();
            handler.removeCallbacksAndMessages(null);
        }
    }

    //刷新gatt的缓存
    public boolean refreshCache() {

        if (gatt != null) {

            try {

                // refresh is a hidden method of BluetoothGatt, so it is looked up by reflection;
                // any failure is logged and reported as false.
                Method refresh = gatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    return (Boolean) refresh.invoke(gatt);
                }
            } catch (Exception e) {

                Log.i("BlueToothManager", "An exception occured while refreshing device");
            }
        }

        return false;
    }
}
