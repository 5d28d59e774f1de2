/*
 * Handles Bluetooth connection callbacks for the home screen and keeps all of its state on the
 * given HomeActivity and that activity's companion flags. Events are handled only for the
 * remembered device, and a device whose name does not start with "YX" is sent back to the
 * activity's device check. For any other device, the connect model is copied into the activity and
 * its view model. On status 2 it clears the close flags, posts a connect-success event, and then
 * either registers the device through AddDevice or asks for its version. On status 0 with no
 * device type, it waits and reconnects unless the activity is closing.
 */
package com.yx.yunxhs.newbiz.activity

import android.util.Log
import com.veltatix.xlib.utils.JsonUtils
import com.solveno.mybluetooths.entity.ConnectModel
import com.solveno.mybluetooths.ifc.ConnectListener
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.common.eventbus.DeviceConnectSuccess
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.mine.data.AddDeviceReq
import com.yx.yunxhs.newbiz.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class HomeConnectListener  constructor(val activity: HomeActivity): ConnectListener {

    override fun onBluetoothConnect(p0: ConnectModel?) {
        if (p0 == null) {
            return
        }
        println("home setConnectListener  onBluetoothConnect p0:${JsonUtils.toJsonString(p0)}${EcgDevicesRepository.instance.mBluetoothAddress}")
        val bluetoothAddress = EcgDevicesRepository.instance.mBluetoothAddress
        // Only events for the address held in the repository, or the address recorded at
        // disconnect, are processed; all others are ignored.
        if (bluetoothAddress == p0.bluetoothAddress || p0.bluetoothAddress == EcgDevicesRepository.instance.mDisconnecttBluetoothAddress) {
            Log.i(">>>>>>>>>", "initBluetoothConfig: "+p0.blueToothName)
            // A null name also takes this branch, because null compared with true is not true.
            if (p0.blueToothName?.startsWith("YX") != true) {
                activity.checkEcgDevice()
                LogUtils.i(""+activity.bluetoothAddress)
                return
            }
            activity.ecgDevicesViewModel.setConnectModel(p0)
            activity.currentConnectStatus = p0.connectStatus
            if ((p0.connectStatus == 2)) {
                HomeActivity.isClose = false
                HomeActivity.isCloseStatus = false
                EventBus.getDefault().post(DeviceConnectSuccess())
                activity.blueToothName = p0.blueToothName
                Log.i("SN:", "${UserInfoUtil.get().userInfo?.snNo} ${activity.blueToothName}")
                // A name that differs from the user's stored serial number is reported through
                // AddDevice, unless isUpLoad is already set.
                if (UserInfoUtil.get().userInfo?.snNo != activity.blueToothName) {
                    activity.deviceType = p0.deviceType
                    // Only device type 1 replaces the stored address, so for any other type the
                    // earlier address is sent as mac.
                    if (activity.deviceType  == 1) {
                        activity.bluetoothAddress = p0.bluetoothAddress
                    }
                    val r = AddDeviceReq()
                    r.deviceId = "1"
                    r.snNo = activity.blueToothName
                    r.mac = activity.bluetoothAddress

                    if (!HomeActivity.isUpLoad) {
                        activity.ecgDevicesViewModel.AddDevice(r, AddDeviceCallback(this))
                    }
                } else {
                    activity.bluetoothAddress = p0.bluetoothAddress
                    activity.initBluetooth.getVersion()
                    Log.i(">>>>>>>>>", "initBluetoothConfig:版本 ")
                }
                return
            } else if (p0.connectStatus == 0) {
                LogUtils.i(">>>>>>>>>>连接失败${HomeActivity.isClose} ${activity.deviceType}")
                activity.currentVersion = null
                if (activity.deviceType  == null) {
                    if (!HomeActivity.isClose) {
                        // This blocks the calling thread for ten seconds before reconnecting to
                        // the stored address.
                        TimeUnit.SECONDS.sleep(10)
                        LogUtils.i(">>>>>>>>>>连接失败+重连")
                        val remoteDevice = activity.initBluetooth.initBluetoothAdapter(activity)
                            .getRemoteDevice(activity.bluetoothAddress)
                        activity.initBluetooth.connect(remoteDevice)
                    }
                    return
                } else {
                    activity.ecgDevicesViewModel.setConnectModel(p0)
                }
            }
        }
    }
}
