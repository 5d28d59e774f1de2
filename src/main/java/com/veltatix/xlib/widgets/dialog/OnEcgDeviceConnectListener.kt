/*
 * Passes the chosen ECG Bluetooth device, which may be null.
 */
package com.veltatix.xlib.widgets.dialog

import android.bluetooth.BluetoothDevice

interface OnEcgDeviceConnectListener {
    fun onEcgConnect(item: BluetoothDevice?)
}
