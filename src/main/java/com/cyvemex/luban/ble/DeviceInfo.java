/*
 * Holds the scanned device with its address, name and signal strength; reset returns each field to
 * its starting value.
 */
package com.cyvemex.luban.ble;

import android.bluetooth.BluetoothDevice;

public class DeviceInfo {

    public BluetoothDevice device;
    public String address;
    public String name;
    public Integer rssi = 0;

    public void reset() {

        device = null;
        address = null;
        rssi = 0;
        name = null;
    }

}
