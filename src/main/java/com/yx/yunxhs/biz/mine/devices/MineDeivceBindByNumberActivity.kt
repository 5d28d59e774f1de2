/*
 * Binds an ECG Bluetooth device from a serial number the user types. Tapping confirm checks the
 * text, builds a MAC address from its last six characters, stores that address in
 * EcgDevicesRepository and asks InitBluetooth to connect. The screen stays open while the attempt
 * runs. It closes itself when a DeviceConnectSuccess event arrives on EventBus, so a failed
 * connection leaves the user on this page.
 */
package com.yx.yunxhs.biz.mine.devices

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.InitBluetooth
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.common.eventbus.DeviceConnectSuccess

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineDeivceBindByNumberActivity : BaseActivity() {

    private val initBluetooth by lazy {
        InitBluetooth.getInstance(this)
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_deivce_bind_by_number

    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread; any DeviceConnectSuccess event closes this screen, without
     * checking which device connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: DeviceConnectSuccess) {
        println("subDeviceConnectSuccess")
        finish()
    }

    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView).fitsSystemWindows = true
        initListener()
    }

    /**
     * @Description: 初始化监听
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            tryConnect()
        }
    }

    /**
     * @Description: 尝试连接
     */
    private fun tryConnect() {
        // The checks stop at the first failure, in this order: empty text, missing YX prefix, then
        // a length other than 12.
        val sn = findViewById<EditText>(R.id.etSn).text.toString().trim()
        if (TextUtils.isEmpty(sn)) {
            ToastNewUtils.showToast("SN码不能为空")
            return
        }
        if (!sn.startsWith("YX")) {
            ToastNewUtils.showToast("SN码以YX开头")
            return
        }
        if (sn.length != 12) {
            ToastNewUtils.showToast("格式错误,SN码为12位数字或字母")
            return
        }
        // 由SN码后6位拼出蓝牙MAC地址
        val address = StringBuilder()
            .append("C0:18:01:")
            .append(sn.substring(6, 8))
            .append(":")
            .append(sn.substring(8, 10))
            .append(":")
            .append(sn.substring(10, 12))
            .toString()
        // For example YX1234AB56CD gives C0:18:01:AB:56:CD, and characters 2 to 5 are not used.
        // checkBluetoothAddress accepts only uppercase hex pairs, so YX1234ab56cd or YX1234GH56CD
        // is rejected here with the same format toast.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            ToastNewUtils.showToast("格式错误,SN码为12位数字或字母")
            return
        }

        // The address is stored in the repository before the connect call, so it is kept even if
        // the connection later fails.
        val device = initBluetooth.initBluetoothAdapter(this).getRemoteDevice(address)
        EcgDevicesRepository.getInstance().updateBluetoothAddress(device.address)
        initBluetooth.connect(device)
    }


    companion object {
        /**
         * @Description: 跳转方法
         */
        fun goToPage(
            context: Context
        ) {
            context.startActivity(
                Intent(context, MineDeivceBindByNumberActivity::class.java)
            )
        }
    }


}
