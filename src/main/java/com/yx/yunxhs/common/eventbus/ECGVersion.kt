/*
 * Holds two nullable strings, a Bluetooth name and address, null until set.
 */
package com.yx.yunxhs.common.eventbus

class ECGVersion {
    var blueToothName: String? = null
    var bluetoothAddress: String? = null
}
