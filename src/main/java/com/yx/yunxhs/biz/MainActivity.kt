/*
 * Drives the InitBluetooth library by hand from a screen of buttons. onCreate registers this
 * activity and several lambdas as the library's listeners, then binds each button to one library
 * call. Connection callbacks store the last model with status 2, and for an ECG patch its address.
 * The reconnect, connect, disconnect-one and upgrade buttons read that address and do nothing
 * while it is still null. Most callbacks only print their data as JSON, except that live ECG heart
 * rate is also fed to heardview.
 */
package com.yx.yunxhs.biz

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.entity.BpDataInfo
import com.solveno.mybluetooths.entity.ConnectModel
import com.solveno.mybluetooths.entity.YuYueModel
import com.solveno.mybluetooths.ifc.BloodPressureBindSuccess
import com.solveno.mybluetooths.ifc.ConnectListener
import com.solveno.mybluetooths.ifc.CurrentEcgListener
import com.solveno.mybluetooths.ifc.DeviceListener
import com.solveno.mybluetooths.ifc.MeasuringListener
import com.solveno.mybluetooths.ifc.PulseOximeterListener
import com.solveno.mybluetooths.ifc.ReadBloodPressure
import com.solveno.mybluetooths.ifc.YuYueDataListener
import com.solveno.mybluetooths.ifc.upgrade
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File

/**
 * Implementing these callback interfaces lets testLib and initEcgListener pass this activity
 * itself to the library's listener setters.
 */
class MainActivity : AppCompatActivity() , BloodPressureBindSuccess, ConnectListener, DeviceListener,
    PulseOximeterListener, ReadBloodPressure, MeasuringListener, YuYueDataListener, CurrentEcgListener {

    /**
     * Alias for this, passed where scanLeDevice takes a context.
     */
    private val mActivity: MainActivity by lazy { this }
    /**
     * Resolved on first access, which is testLib during onCreate, after the layout is set.
     */
    private val initBluetooth: InitBluetooth by lazy { InitBluetooth.getInstance(this) }
    /**
     * Passed with ecgAddress to the upgrade call.
     */
    var nowBleName: String? = null
    /**
     * Stays null until onBluetoothConnect reports status 2 for deviceType 1, so until then the
     * address-based buttons skip their call.
     */
    var ecgAddress: String? = null
    /**
     * Holds the last model reported with connect status 2.
     */
    var connectModel: ConnectModel? = null
    /**
     * testLib runs before initListener, so listeners are registered before any button can trigger
     * a library call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        testLib()
        initListener()
    }

    /**
     * Search, reconnect, exit and the Omron bind and sync buttons return early when
     * Utils.isFastClick() reports a fast click. The others run on every tap.
     */
    private fun initListener() {
        btnSearch.setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            initBluetooth.scanLeDevice(true)
        }

        btnReConnect.setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            ecgAddress?.let { initBluetooth.scanLeDevice(mActivity, true, it) }
        }

        btnDisconnectOne.setOnClickListener {
            ecgAddress?.let { initBluetooth.diconnect(it) }
        }

        btnDisconnectAll.setOnClickListener {
            initBluetooth.diconnectAll()
        }

        btnExit.setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            initBluetooth.exit()
        }

        btnOmronList.setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            // Only the first device in the list is bound. An empty list binds nothing.
            val bloodPressureList = initBluetooth.bloodPressureList
            println("mlist btnOmronList bloodPressureList:${bloodPressureList.size} list:${JsonUtils.toJsonString(bloodPressureList)}")
            bloodPressureList.firstOrNull()?.let { initBluetooth.bind(it) }
        }

        btnOmronSync.setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            initBluetooth.syncData()
        }

        btnReadBattery.setOnClickListener {
            initBluetooth.readBattery()
        }

        btnReadHistory.setOnClickListener {
            // Each read or export call is wrapped so that an exception is printed instead of
            // ending the activity.
            try {
                initBluetooth.startRead()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnReadHistoryStop.setOnClickListener {
            try {
                initBluetooth.setCloseHis()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnReadNow.setOnClickListener {
            try {
                initBluetooth.setExportOn()
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

        btnReadNowStop.setOnClickListener {
            try {
                initBluetooth.setExportOff()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnUpgradeEcg.setOnClickListener {
            try {
                // Builds the path from the external cache dir plus a separator and "yunxi", so
                // "/a/cache" becomes "/a/cache/yunxi". With no cache dir the trimmed prefix is
                // empty and the path is "/yunxi".
                val upgradePath : String = StringUtils.trimToEmpty(externalCacheDir?.absolutePath)+File.separator+"yunxi"
                println("upgradePath:"+upgradePath+".nowBleName:"+nowBleName+",address:"+ecgAddress)
                initBluetooth.upgrade(this@MainActivity, upgradePath, ecgAddress, nowBleName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs testLib again, which calls initBluetooth() again and sets every listener again.
        btnReInit.setOnClickListener { testLib() }

        btnReadRssi.setOnClickListener {

        }

        btnOmronGetList.setOnClickListener {
            // Only the size of the stored Omron records is printed.
            val allOrmBloodInfo = initBluetooth.allOrmBloodInfo
            println("mlist btnOmronGetList mlist:${allOrmBloodInfo.size}")
        }

        btnReadyConnect.setOnClickListener {
            ecgAddress?.let { initBluetooth.scanLeDevice(mActivity, true, it) }
        }
    }

    /**
     * The service-start listener is set before initBluetooth() is called. Afterwards the
     * connection, device, blood pressure, YuYue, ECG and upgrade listeners are registered.
     */
    private fun testLib() {
        initBluetooth.setStartServiceSuccessListener {
            println("setStartServiceSuccessListener it InitBluetooth.blueserviceflag:${InitBluetooth.blueserviceflag}")
        }
        initBluetooth.initBluetooth()
        initBluetooth.setConnectListener(this)
        initBluetooth.setBloodPressureBindSuccess(this)
        initBluetooth.setmDeviceListener(this)
        initBluetooth.setReadBloodPressure(this)
        initBluetooth.setYuYueDataListener(this)
        initEcgListener()
        // The upgrade callbacks print only their event name. The progress value and error message
        // are dropped.
        initBluetooth.setUpgrade(object : upgrade {
            override fun dfuComplete() {
                println("dfuComplete")
            }

            override fun dfuStarting() {
                println("dfuStarting")
            }

            override fun dfuProgress(progress: Int) {
                println("dfuProgress")
            }

            override fun dfuError(message: String?) {
                println("dfuError")
            }
        })
    }


    /**
     * Battery and device-info results arrive in lambdas that print them as JSON, while live ECG
     * and measuring events come back to this activity.
     */
    private fun initEcgListener() {
        initBluetooth.setCurrentEcgListener(this)
        initBluetooth.setBatteryListener { batteryModel -> println("setBatteryListener:" + JsonUtils.toJsonString(batteryModel)) }
        initBluetooth.setmMeasuringListener(this)
        initBluetooth.setEcgDeviceInfoListener { ecgDeviceInfo -> println("setEcgDeviceInfoListener:" + JsonUtils.toJsonString(ecgDeviceInfo)) }
    }

    override fun onSuccess() {
        println("setBloodPressureBindSuccess onSuccess ")
    }


    /**
     * Null models are ignored. Status 0 and 2 show a toast, status 1 shows nothing, and only
     * status 2 updates state. For example, status 2 with deviceType 1 and address "AA" shows a
     * toast and stores the model, and ecgAddress becomes "AA". The trimmed address is used only in
     * the toast. ecgAddress takes the raw bluetoothAddress.
     */
    override fun onBluetoothConnect(p0: ConnectModel?) {
        if (p0 == null) {
            return
        }
        println("main setConnectListener onBluetoothConnect p0:" + JsonUtils.toJsonString(p0))
        val address: String = StringUtils.trimToEmpty(p0.bluetoothAddress)
        val connectStatus: Int = p0.getConnectStatus()
        val message: String = StringUtils.trimToEmpty(p0.getConnectMessage())
        val rssi = p0.rssi
        when (connectStatus) {
            0 -> ToastNewUtils.showToast("address:$address connectMessage:$message")
            1 -> {}
            2 -> ToastNewUtils.showToast("address:$address connectMessage:$message")
        }

        if (connectStatus == 2) {
            connectModel = p0
            // Only an ECG patch (deviceType 1) gives the address the ECG buttons and upgrade use.
            if (p0.deviceType == 1) ecgAddress = p0.bluetoothAddress
        }
    }

    override fun onBluetoothDevice(p0: BluetoothDevice?) {
        println("setmDeviceListener onBluetoothDevice")
    }

    override fun getPulseOxData(p0: Int, p1: Int) {
        println("setPulseOximeterListener getPulseOxData p0:" + p0 + "， p1:" + p1)
    }

    override fun onSuccess(p0: MutableList<BpDataInfo>?) {
        println("setReadBloodPressure onSuccess p0:" + JsonUtils.toJsonString(p0))
    }

    override fun onResult(p0: YuYueModel?) {
        println("setYuYueDataListener onResult p0:" + JsonUtils.toJsonString(p0))
    }

    /**
     * Only heartRate reaches the view through heardview.offer. The RR intervals, QRS indexes and
     * ECG samples are neither printed nor kept.
     */
    override fun onCharacteristicCurrentChanged(
        leadOff: Boolean, heartRate: Int, status: String,rrNum: Int, hrRrInt: IntArray, qrsIndex: IntArray, ecgData: IntArray) {
        println("CurrentEcgListener onCharacteristicHistoryChanged 5 isLose:" + leadOff + "， ecg:" + heartRate + "， noiseStr:" + status + "， hr:" + rrNum)
        heardview.offer(heartRate)
    }

    override fun onCharacteristicHistorySuccess() {
        println("ML main onCharacteristicHistorySuccess")
    }

    companion object {
        /**
         * Opens this screen from any caller with a plain Intent that carries no extras.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Overload required by the listener interface. Readings delivered through it are discarded.
     */
    override fun onCharacteristicCurrentChanged(
        leadOff: Boolean,  heartRate: Int, status2: Int,last: Int, rportChar: Int
    ) {
    }

    /**
     * History results delivered here, including waveform and heart-rate lists, are discarded.
     */
    override fun onCharacteristicHistorySuccess(
        currentTime: Long,
        rbuf: String,
        waveform: ArrayList<Short>,
        heartRateList: ArrayList<Int>,
        time:String,
        sid:String,
        endTime:String
    ) {
    }

}
