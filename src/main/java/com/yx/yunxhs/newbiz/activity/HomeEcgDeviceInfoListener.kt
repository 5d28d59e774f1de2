/*
 * Handles a device-info report from the ECG device by comparing the device's version with the
 * version in the stored user info. On a mismatch it sets HomeActivity.isClose and shows the
 * upgrade dialog through the activity on the UI thread. On a match it calls initBluetooth.search()
 * and turns export on once, guarded by the activity's isReadEcg flag. All state it reads or writes
 * lives on the HomeActivity passed to the constructor.
 */
package com.yx.yunxhs.newbiz.activity

import android.util.Log
import com.veltatix.xlib.utils.AppManager
import com.solveno.mybluetooths.entity.ECGDeviceInfo
import com.solveno.mybluetooths.ifc.ECGDeviceInfoListener
import com.yx.yunxhs.common.eventbus.ECGVersion
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.utils.LogUtils
import org.greenrobot.eventbus.EventBus

class HomeEcgDeviceInfoListener : ECGDeviceInfoListener {

    private val activity : HomeActivity;

    constructor(activity : HomeActivity) {
        this.activity = activity;
    }

    override fun onDeviceInfo(ecgDeviceInfo: ECGDeviceInfo) {
        Log.i("获取版本号", ecgDeviceInfo.version)
        // The version is recorded before the comparison, so currentVersion holds the device's
        // version on both branches.
        activity.currentVersion = ecgDeviceInfo.version
        // A null user info or stored version counts as a mismatch, and a null device version
        // throws here.
        if (!UserInfoUtil.get().getUserInfo()?.version.equals(ecgDeviceInfo.version!!)) {
            //版本不一致
            HomeActivity.isClose = true
            activity.runOnUiThread {
                LogUtils.i("升级版本")
                // The top activity is checked when the block runs on the UI thread. On this
                // branch, exceptions from showEcgDialog are not caught.
                if (AppManager.getAppManager().currentActivity() is HomeActivity) {
                    activity.showEcgDialog()
                } else {
                    // Outside HomeActivity the dialog may throw; the failure becomes an ECGVersion
                    // event carrying the device name and address.
                    try {
                        activity.showEcgDialog()
                    } catch (e : Exception) {
                        val ecgVersion = ECGVersion()
                        ecgVersion.blueToothName = activity.blueToothName
                        ecgVersion.bluetoothAddress = activity.bluetoothAddress
                        EventBus.getDefault().post(ecgVersion)
                        LogUtils.i("升级版本")
                    }
                }
            }
        } else {
            Log.i("获取版本号", "设备是最新版" + activity.isReadEcg)
            //版本一致
            activity.initBluetooth.search();
            // isReadEcg makes setExportOn run once. Later matching reports only call search while
            // the flag stays true.
            if (!activity.isReadEcg) {
                activity.isReadEcg = true
                activity.initBluetooth.setExportOn()
            }
        }
    }

}
