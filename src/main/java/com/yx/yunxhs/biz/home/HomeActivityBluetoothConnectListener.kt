/*
 * Reacts to Bluetooth connect events by storing the connected model on the home activity's ECG
 * view model and starting a battery read. This happens only when the address matches the
 * repository's current address or its last disconnected address. Null events are dropped.
 */
package com.yx.yunxhs.biz.home

import com.veltatix.xlib.utils.JsonUtils
import com.solveno.mybluetooths.entity.ConnectModel
import com.solveno.mybluetooths.ifc.ConnectListener
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class HomeActivityBluetoothConnectListener(activity: HomeActivity): ConnectListener {
    private val activity: HomeActivity = activity

    override fun onBluetoothConnect(p0: ConnectModel?) {
        if (p0 == null) {
            return
        }
        println("home setConnectListener  onBluetoothConnect p0:"+ JsonUtils.toJsonString(p0))

        GlobalScope.launch(Dispatchers.Main) {

            // Both comparisons are exact, case-sensitive matches. Events from any other device
            // change nothing.
            if (EcgDevicesRepository.instance.mBluetoothAddress.equals(p0.bluetoothAddress, false)
                || p0.bluetoothAddress.equals(EcgDevicesRepository.instance.mDisconnecttBluetoothAddress)) {

                activity.ecgDevicesViewModel.connectModel = p0
                activity.readBattery()
            }
        }
    }

}
