/*
 * Shows details of the bound ECG device and offers a disconnect confirmation dialog. Two LiveData
 * streams from EcgDevicesViewModel drive the page. connectModel fills the status text, the MAC
 * address and the SN row, and deviceInfo fills the version row. Each observer ignores null
 * emissions, so the rows keep their previous values until a non-null update arrives.
 */
package com.yx.yunxhs.biz.mine.devices

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.solveno.mybluetooths.InitBluetooth
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.widgets.mine.MineDeviceDetailItem

/**
 * 设备详情页
 */
class MineDeivceDetailActivity : BaseActivity() {

    /**
     * Created through the viewModels delegate, so the same instance outlives a rotation of this
     * activity.
     */
    private val ecgDevicesViewModel by viewModels<EcgDevicesViewModel>()
    val initBluetooth by lazy {
        InitBluetooth.getInstance(this)
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_deivce_detail

    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView).fitsSystemWindows = true
        initListener()
        initView()
    }

    private fun initView() {
        //设备连接状态监听
        ecgDevicesViewModel.connectModel.observe(this) {
            println("ecgDevicesViewModel.getEcgDevicesInfo() it:${it}")
            if (null == it) return@observe

            // Only status 2 counts as connected; any other value, such as 0 or 1, shows the
            // not-connected text.
            val connectText = if (it?.connectStatus == 2) "已连接" else "未连接"
            findViewById<TextView>(R.id.tvDeviceStatus).text = connectText

            //mac地址
            findViewById<MineDeviceDetailItem>(R.id.mddiMacAddress).setRightContent(
                StringUtils.trimToEmpty(it?.bluetoothAddress)
            )

            //设备sn码
            try {
                // The SN row shows the Bluetooth name the system reports for the stored address.
                // An empty or malformed address makes getRemoteDevice throw
                // IllegalArgumentException, and a device without Bluetooth gives a null adapter.
                // Both are caught here and leave the SN row unchanged. A device whose name is
                // unknown yields an empty string.
                val device = BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(StringUtils.trimToEmpty(it?.bluetoothAddress))
                println("item device:${StringUtils.trimToEmpty(device?.name)}")
                findViewById<MineDeviceDetailItem>(R.id.mddiSnCode).setRightContent(StringUtils.trimToEmpty(device?.name))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * @Description: 初始化数据监听
     */
    private fun initListener() {
        //设备信息监听
        ecgDevicesViewModel.deviceInfo.observe(this) { info ->
            if (null == info) return@observe

            //设备版本号
            findViewById<MineDeviceDetailItem>(R.id.mddiDeviceVersion).setRightContent(StringUtils.trimToEmpty(info.version))

            println("HomeActivity getDeviceInfo it:${JsonUtils.toJsonString(info)}")
        }

        //返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        //底部按钮
        findViewById<ConstraintLayout>(R.id.clBottom).setOnClickListener {
            // This only opens a confirmation dialog; nothing is disconnected here, and what
            // follows depends on the dialog listener's callbacks.
            showDialog()
        }
    }

    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun onDismiss() {
        }

        override fun clickLeft() {
        }

        override fun clickRight() {
        }

        override fun onCancle() {
        }
    }

    private fun showDialog() {
        // Built from the three disconnect string resources: the title, then the positive and
        // negative button text.
        val config = NormalDialogConfig(
            getString(R.string.mine_device_disconnect_dialog_title),
            getString(R.string.mine_device_disconnect_positive),
            getString(R.string.mine_device_disconnect_negative)
        )
        val centerDialog = NormalCenterDialog.newInstance(config)
        // The listener is set before show, so the callbacks are in place for the first click.
        centerDialog.setOnNormalDialogListener(onNormalDialogListener)
        centerDialog.show(supportFragmentManager)
    }

    companion object {
        /**
         * @Description: 跳转方法
         */
        fun goToPage(
            context: Context
        ) {
            // Starts the page without extras; everything it shows comes from the ViewModel
            // streams.
            context.startActivity(
                Intent(context, MineDeivceDetailActivity::class.java)
            )
        }
    }
}
