/*
 * Stores the newly connected ECG device's info on the view model and posts DeviceConnectSuccess.
 * Then it runs the device check and the battery read, in that order.
 */
package com.yx.yunxhs.biz.home

import com.solveno.mybluetooths.entity.ECGDeviceInfo
import com.yx.yunxhs.common.eventbus.DeviceConnectSuccess
import org.greenrobot.eventbus.EventBus

fun HomeActivity.onDeviceConnected(ecgDeviceInfo: ECGDeviceInfo) {
    this.ecgDevicesViewModel.deviceInfo = ecgDeviceInfo
    EventBus.getDefault().post(DeviceConnectSuccess())

    checkEcgDevice()
    readBattery()
}
