/*
 * Callback that passes one Android BluetoothDevice object per call.
 */
package com.solveno.mybluetooths.ifc;

import android.bluetooth.BluetoothDevice;

/**
 * 获取设备信息
 */

public interface DeviceListener {

    void onBluetoothDevice(BluetoothDevice bluetoothDevice);
}
