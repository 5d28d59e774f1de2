/*
 * Handles the true or false result of adding a device, reaching the home activity through the
 * HomeConnectListener given to the constructor. On true it marks the activity registered and
 * requests the version over initBluetooth. It then stores bluetoothAddress in
 * EcgDevicesRepository, refreshes user info and posts DeviceAddSuccess on the default EventBus. On
 * false it disconnects that address, clears the ECG connected flag and clears the stored address.
 */
package com.yx.yunxhs.newbiz.activity

import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.common.eventbus.DeviceAddSuccess
import com.yx.yunxhs.newbiz.utils.LogUtils
import org.greenrobot.eventbus.EventBus

class AddDeviceCallback : Function1<Boolean, Unit> {

    private val connectListener : HomeConnectListener;

    constructor(connectListener : HomeConnectListener) {
        this.connectListener = connectListener
    }

    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            HomeActivity.isUpLoad = true
            connectListener.activity.isRegiste = true
            connectListener.activity.initBluetooth.getVersion()
            LogUtils.i("????????????????????????"+HomeActivity.isUpLoad)
            EcgDevicesRepository.getInstance().saveInfoDisk(connectListener.activity.bluetoothAddress)
            //更新当前蓝牙地址
            EcgDevicesRepository.getInstance().updateBluetoothAddress(connectListener.activity.bluetoothAddress)
            connectListener.activity.homeViewModel.selectUserInfo()
            // Posted last, so subscribers run after the repository already holds the new address
            // and the user info refresh has been started.
            EventBus.getDefault().post(DeviceAddSuccess())
        } else {
            connectListener.activity.initBluetooth!!.diconnect(connectListener.activity.bluetoothAddress)
            connectListener.activity.initBluetooth.setEcgIsConnect(false)
            connectListener.activity.bluetoothAddress
            EcgDevicesRepository.getInstance().saveInfoDisk("")
            EcgDevicesRepository.getInstance().updateBluetoothAddress(null)
        }
    }

}
