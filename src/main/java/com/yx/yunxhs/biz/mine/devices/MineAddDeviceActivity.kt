/*
 * Runs the add-ECG-device screen, which scans over Bluetooth LE for devices and connects to the
 * one the user picks. onResume starts a scan and posts this activity as a Runnable to run again
 * after 8000 ms, so it rescans every 8 seconds until onPause removes the callback. Each device the
 * scan finds whose name starts with "YY" or "YX" goes to a single EcgSearchListDialog, which is
 * created and shown for the first hit and then only appended to. Tapping a device saves its
 * address in EcgDevicesRepository and asks the Bluetooth library to connect. A
 * DeviceConnectSuccess event on EventBus then closes the screen.
 */
package com.yx.yunxhs.biz.mine.devices

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnEcgDeviceConnectListener
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.entity.ConnectModel
import com.solveno.mybluetooths.ifc.DeviceListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.eventbus.DeviceConnectSuccess
import com.yx.yunxhs.common.widgets.dialog.EcgConnectAlertCenterDialog
import com.yx.yunxhs.common.widgets.dialog.OnDialogButtonClickListener
import com.yx.yunxhs.newbiz.activity.HomeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is itself the delayed rescan task (run) and the observer of the view model's
 * connectModel (onChanged).
 */
class MineAddDeviceActivity : BaseActivity(), Runnable, Observer<ConnectModel?> {

    companion object {

        /**
         * 路由到该页面
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, MineAddDeviceActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_add_device
    }

    override fun useEventbus(): Boolean {
        return true
    }

    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    /**
     * This works only because useEventbus returns true, and it runs on the main thread, where
     * finish is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: DeviceConnectSuccess) {
        println("subDeviceConnectSuccess")
        this@MineAddDeviceActivity.finish()
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    override fun initOnCreate() {
        // The shared flag is reset each time this screen is created.
        HomeActivity.isAddDevice = false
        // Must be assigned before initBluetoothConfig and startScan, because every later call goes
        // through initBluetooth?. and does nothing while it is null.
        initBluetooth = InitBluetooth.getInstance(this) //初始化蓝牙库

        findViewById<ConstraintLayout>(R.id.rootView)
            .fitsSystemWindows = true

        initListener()
        initBluetoothConfig()
    }

    /**
     * 点击事件绑定
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tvBtnBindDevice)
            .setOnClickListener {
                startScan()
            }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivBtnClose)
            .setOnClickListener {
                findViewById<ConstraintLayout>(R.id.clStepOne).visibility = View.GONE
            }
        findViewById<TextView>(R.id.tvSearchProblem)
            .setOnClickListener {
                // If the user picks id 1, the bind-by-number screen opens and the dialog stays up.
                // Id 2 dismisses it, and any other id is ignored.
                val dialog = EcgConnectAlertCenterDialog.newInstance()
                dialog.onDialogButtonClickListener = object : OnDialogButtonClickListener {
                    override fun onClick(id: Int) {
                        try {
                            if (id == 1) {
                                MineDeivceBindByNumberActivity.goToPage(getMActivity())
                            } else if (id == 2) {
                                dialog.dismiss()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                dialog.show(supportFragmentManager)
            }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    /**
     * 初始化蓝牙配置
     */
    private fun initBluetoothConfig() {
        try {
            //观察各个心电设备连接情况变化
            ecgDevicesViewModel.connectModel.observe(this@MineAddDeviceActivity, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initBluetooth?.setmDeviceListener(object : DeviceListener {
            override fun onBluetoothDevice(device: BluetoothDevice?) {
                // Null results are dropped before the name check.
                device ?: return
                try {
                    val name = StringUtils.trimToEmpty(device.name)
                    // startsWith is case-sensitive, so a name like "YX-100" qualifies and "yx-100"
                    // does not.
                    if (name.startsWith("YY") || name.startsWith("YX")) {
                        showDialog(device)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Starts a scan each time the screen comes back to the foreground, which pairs with
        // onPause cancelling the pending rescan.
        startScan()
    }

    /**
     * 开始搜索心电设备
     */
    private fun startScan() {
        findViewById<ConstraintLayout>(R.id.clStepOne).visibility = View.VISIBLE
        initBluetooth?.scanLeDevice(true)
        // Each call posts another delayed run, so the bind button can leave several pending.
        // removeCallbacks in onPause clears all of them.
        mHandler.postDelayed(this, 8000)
    }

    /**
     * 隐藏第一步搜索界面
     */
    private fun hideSearchLayout() {
        findViewById<ConstraintLayout>(R.id.clStepOne).visibility = View.GONE
    }

    /**
     * 主线程
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 蓝牙库实例
     */
    private var initBluetooth: InitBluetooth? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Without this, the delayed run would keep rescanning while the screen is in the
            // background.
            mHandler.removeCallbacks(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var mDialog: EcgSearchListDialog? = null

    /**
     * 显示选择弹出框
     */
    private fun showDialog(bluetoothDevice: BluetoothDevice) {
        // mDialog is not cleared here after a dismiss, so later results only go to the list of
        // that first dialog.
        if (mDialog == null) {//只有第一次的时候显示
            mDialog = EcgSearchListDialog.newInstance()
            mDialog?.onEcgDeviceConnectListener = onEcgDeviceConnectListener
            mDialog?.show(supportFragmentManager)
        }
        mDialog?.updateAdapterData(bluetoothDevice)
    }

    /**
     * 蓝牙设备连接模块
     */
    private val onEcgDeviceConnectListener = object : OnEcgDeviceConnectListener {
        override fun onEcgConnect(item: BluetoothDevice?) {
            item ?: return
            println("onEcgDeviceConnectListener onEcgConnect:" + item.name)
            connectNowDevice(item)
        }
    }

    /**
     * 连接当前设备
     */
    private fun connectNowDevice(item: BluetoothDevice?) {
        item ?: return
        // The address is stored before the connection starts, so it is already recorded by the
        // time the connection result comes back.
        EcgDevicesRepository.getInstance()
            .updateBluetoothAddress(item.address)
        initBluetooth?.connect(item)
        ToastNewUtils.showToast("连接中..")
    }

    /**
     * 定时重新开始扫描
     */
    override fun run() {
        // Calls startScan, which posts this Runnable again, so scanning repeats every 8000 ms for
        // as long as callbacks are not removed.
        startScan()
    }

    override fun onChanged(connectModel: ConnectModel?) {
        // Only writes the model as JSON to standard output; it is not used to drive the screen.
        println("MineAddDeviceActivity it:" + JsonUtils.toJsonString(connectModel))
    }
}
