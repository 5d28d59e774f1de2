package com.yx.yunxhs.newbiz.activity

import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.common.eventbus.DeviceAddSuccess
import com.yx.yunxhs.newbiz.utils.LogUtils
import org.greenrobot.eventbus.EventBus

class AddDeviceCallback : Function1<Boolean, Unit> {

    private val outer : HomeConnectListener;

    constructor(outer : HomeConnectListener) {
        this.outer = outer
    }

    /**
     * On success the address is saved to disk and made current. On failure the device is
     * disconnected, the disk value becomes an empty string and the current address null.
     */
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            HomeActivity.isUpLoad = true
            // Both flags are set before the repository and event calls.
            outer.activity.isRegiste = true
            outer.activity.initBluetooth.getVersion()
            LogUtils.i("????????????????????????"+HomeActivity.isUpLoad)
            EcgDevicesRepository.getInstance().saveInfoDisk(outer.activity.bluetoothAddress)
            //更新当前蓝牙地址
            EcgDevicesRepository.getInstance().updateBluetoothAddress(outer.activity.bluetoothAddress)
            outer.activity.homeViewModel.selectUserInfo()
            EventBus.getDefault().post(DeviceAddSuccess())
        } else {
            outer.activity.initBluetooth!!.diconnect(outer.activity.bluetoothAddress)
            outer.activity.initBluetooth.setEcgIsConnect(false)
            outer.activity.bluetoothAddress
            EcgDevicesRepository.getInstance().saveInfoDisk("")
            EcgDevicesRepository.getInstance().updateBluetoothAddress(null)
        }
    }

}
