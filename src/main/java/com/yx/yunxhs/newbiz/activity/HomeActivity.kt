/*
 * Hosts the app's five-page home pager and drives a startup chain: permission and GPS checks, the
 * guide page, the update check, chat login, the step and web socket services, and finally the
 * bluetooth setup that reconnects the saved ECG device. Startup runs through initOnCreate. Its
 * permission path ends in the same four steps on every Android branch: turnGuidePage,
 * initObserver, clearing isClose, then initBluetoothConfig. Bluetooth callbacks feed the view
 * models, EventBus events and the static ECG listeners, and a timer started by certain device
 * replies either reconnects or polls the battery. The search-signal, version and firmware dialogs
 * all end in one scan-and-connect pattern, which matches a scan result by address and requires
 * "YX" in its name.
 */
package com.yx.yunxhs.newbiz.activity

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.AppUtils
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.ifc.CurrentEcgListener
import com.solveno.mybluetooths.ifc.OnWriteSuccessListener
import com.solveno.mybluetooths.ifc.SearchListener
import com.solveno.mybluetooths.utils.Tools
import com.hyphenate.chat.EMClient
import com.ly.genjidialog.GenjiDialog
import com.ly.genjidialog.listener.ViewConvertListener
import com.ly.genjidialog.other.DialogGravity
import com.ly.genjidialog.other.ViewHolder
import com.tbruyelle.rxpermissions.RxPermissions
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.BuildConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.SixCurrentEcgListener
import com.yx.yunxhs.biz.home.home.HomeVpAdapter
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.data.CheckVersionReq
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.base.AppApplication
import com.yx.yunxhs.common.eventbus.CloseHome
import com.yx.yunxhs.common.eventbus.GotoCommunity
import com.yx.yunxhs.common.eventbus.GuidePageClose
import com.yx.yunxhs.common.eventbus.NeedPauseHistoryStartNow
import com.yx.yunxhs.common.eventbus.NeedResumeHistoryStopNow
import com.yx.yunxhs.common.eventbus.RequestUpdateNowStep
import com.yx.yunxhs.common.eventbus.SearchReslut
import com.yx.yunxhs.common.eventbus.SearchTime
import com.yx.yunxhs.common.eventbus.StartReadHistory
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.dialog.HomeBottomSheetDialog
import com.yx.yunxhs.newbiz.activity.home.GuidePageHomeActivity
import com.yx.yunxhs.newbiz.activity.home.data.HomeModel
import com.yx.yunxhs.newbiz.dialog.NormalUpDateDialog
import com.yx.yunxhs.newbiz.ecg.CurrentEcg
import com.yx.yunxhs.newbiz.healthfragment.DetailEcgFragment
import com.yx.yunxhs.newbiz.service.WebSocketService
import com.yx.yunxhs.newbiz.utils.LogUtils
import com.yx.yunxhs.newbiz.utils.TimerUtils
import com.yx.yunxhs.step.StepService

import kotlinx.android.synthetic.main.activity_home.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home screen: bottom tabs, step and web socket services and the ECG device connection.
 */
class HomeActivity : BaseActivity(), TimerUtils.MyTimerTaskListener, OnNormalDialogListener {
    /**
     * Bluetooth helper
     */
    val initBluetooth: InitBluetooth by lazy {
        // Built lazily on first access, so the helper comes into being only when a setup, scan or
        // teardown path first uses it.
        InitBluetooth.getInstance(this@HomeActivity);
    }

    /**
     * ViewModel of the ECG device
     */
    val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    val homeViewModel: HomeViewModel by viewModels()

    /**
     * Runs the app version check started in initObserver.
     */
    val homeModel: HomeModel by viewModels()

    /**
     * Page keys 0 to 4. Their positions are the indices refreshSelected takes, and index 4 is the
     * page opened by flHealthRecord.
     */
    private val vpDatas: ArrayList<Int> by lazy { arrayListOf(0, 1, 2, 3, 4) }

    private val BUNDLE_FRAGMENTS_KEY = "android:support:fragments"

    var sdCardPath: String = Environment.getExternalStorageDirectory().path + "/YunXi/"

    /**
     * Companion fields belong to the process, not to one activity instance, so a flag raised
     * during teardown is still raised when a new HomeActivity starts, until its startup path
     * resets it.
     */
    companion object {
        var isUpLoad = false
        /**
         * In this file it is raised by every exit path and by showEcgDialog, and lowered only when
         * the startup path reaches bluetooth setup.
         */
        var isClose = false
        /**
         * Raised after the version dialog's buttons and after the firmware dialog closes.
         */
        var isCloseStatus = false
        // whether the bluetooth service has started
        var mBluetoothStartServiceSuccess: Boolean = false

        // whether an ECG device has been added
        var isAddDevice: Boolean = false
        /**
         * Receives every live ECG sample (loss flag, value, heart rate) alongside
         * DetailEcgFragment's listener. Every exit path clears both, so neither static field keeps
         * a listener after this activity ends.
         */
        var mOnCurrentEcgListener: SixCurrentEcgListener? = null

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers open the home screen from a non-activity context.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    /**
     * Whether records are being read from the device
     */
    var isReadEcg = false;
    /**
     * When true, the next reply with the FF500A43 prefix triggers ClearRecord. A reply containing
     * FF5002410193 sets it back to false.
     */
    var isRegiste = false;
    /**
     * Record count reported by the search callback, also posted to subscribers as SearchReslut.
     */
    var TotalCount: Long? = null;
    /**
     * Set directly by the search callback, and set again by subStartSearch when the SearchTime
     * event posted by that callback arrives.
     */
    var startTime: Long? = null;
    /**
     * Compared with the user's stored version in showEcgDialog. While it is null the version
     * dialog never opens.
     */
    var currentVersion: String? = null;

    /**
     * Keeps showSearchSign to one open dialog. It is cleared by that dialog's button or when
     * showEcgDialog replaces the dialog.
     */
    var isShowSearchSign = false
    /**
     * Created only on the first qualifying device reply, so later replies never start a second
     * timer.
     */
    var timer: TimerUtils? = null;
    /**
     * One slot shared by the search-signal and version dialogs, so showing either one first
     * dismisses whatever the slot holds.
     */
    var dialog: GenjiDialog? = null;
    /**
     * MAC address of the ECG device
     */
    var bluetoothAddress: String? = null;
    /**
     * Passed to the firmware dialog, and sent as an empty string when null.
     */
    var blueToothName: String? = null;
    /**
     * Snapshot of ecgDevicesViewModel.deviceType, taken when the search-signal button is pressed.
     */
    var deviceType: Int? = null;

    /**
     * A value of 2 at onResume runs showEcgDialog. checkEcgDevice also treats connectStatus 2 as
     * already connected.
     */
    var currentConnectStatus: Int? = null;

    var mRetryCount = 0

    /**
     * Set in onServiceConnected. While it is null, requestUpdateCount does nothing.
     */
    private var mStepBinder: StepService.MyStepBinder? = null
    /**
     * Result of bindService. onDestroy unbinds only when this is true, because unbinding a
     * connection that was never bound throws.
     */
    private var isBindService = false
    /**
     * Repeats the teardown of onBackPressed and subCloseLogin, and also unbinds the step service
     * and stops the web socket service. Those last two calls sit outside the try block, so a
     * failure in bluetooth exit or chat logout cannot skip them.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            isClose = true;
            timer?.stopTimer();
            println("initBluetooth.exit");
            isReadEcg = false;
            initBluetooth.exit()
            chatLogout()
            mOnCurrentEcgListener = null
            DetailEcgFragment.mOnCurrentEcgListener = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isBindService) unbindService(conn)
        stopService(Intent(this@HomeActivity, WebSocketService::class.java))
    }

    /**
     * MAIN thread mode makes these handlers run on the main thread whatever thread posts the
     * event, which they need because they touch views and start a finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subCloseLogin(login: CloseHome) {
        try {
            isClose = true;
            timer?.stopTimer();
            println("initBluetooth.exit");
            isReadEcg = false;
            initBluetooth.exit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        chatLogout()
        mOnCurrentEcgListener = null
        DetailEcgFragment.mOnCurrentEcgListener = null
        // finish ends the activity, and onDestroy then runs the same teardown again and stops the
        // services.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subGotoCommunity(event: GotoCommunity) {
        // Index 2 is the page the flCommunity tab opens.
        refreshSelected(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subRequestUpdateNowStep(event: RequestUpdateNowStep) {
        // Does nothing until the step service binder has connected.
        requestUpdateCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is non-null only when the activity is being recreated. In that case
        // the pager jumps to index 3, the page the flMine tab opens.
        if (null != savedInstanceState) {
            refreshSelected(3);
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun useEventbus(): Boolean {
        return true
    }

    override fun initOnCreate() {
        LogUtils.setLogIsOpen(true);
        // initView must run before initShow, because refreshSelected moves vp2Home, whose adapter
        // initView sets.
        initView()
        initRadioGroup()
        initListener()
        initPermissions(this)
        initShow()
        initWebSocket()
        // The guide flag is read after initPermissions. Below Android M that path has already run
        // turnGuidePage and cleared the flag, so notifications are checked now even on first
        // start. Otherwise, if the flag is still true, checkNotify waits for the GuidePageClose
        // event.
        if(!SPUtils.getBoolean("GuidePageHomeActivity", true)){
            checkNotify()
        }
    }
    override fun onBackPressed() {
        // Same teardown as subCloseLogin, minus the service shutdown that onDestroy performs.
        super.onBackPressed()
        try {
            isClose = true;
            timer?.stopTimer();
            println("initBluetooth.exit");
            isReadEcg = false;
            initBluetooth.exit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        chatLogout()
        mOnCurrentEcgListener = null
        DetailEcgFragment.mOnCurrentEcgListener = null
        finish()
    }
    /**
     * Requests the permissions
     */
    fun initPermissions(activity: Activity) {
        // Runtime permissions exist from Android M. Below it, startup goes straight to the guide
        // page, the update check and bluetooth setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initGPS(activity)
        } else {
            turnGuidePage()
            initObserver();
            isClose = false;
            initBluetoothConfig()
        }

    }
    /**
     * Request code for the Android 11 all files access settings page
     */
    val REQUEST_CODE = 22222222
    /**
     * Three request codes arrive here: 0 from the location settings page opened by openGPSDialog,
     * REQUEST_CODE from the all-files-access page, and 1, whose result code 2 returns at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 2) {
            return;
        }
        if (requestCode == 0) {
            // Rechecks GPS after the user returns from location settings. If GPS is still off, the
            // GPS dialog appears again.
            initGPS(this)
            return
        }
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Startup continues in the same way whether or not all-files access was
                    // granted; only the toast differs.
                    if (Environment.isExternalStorageManager() == true) {
                        turnGuidePage()
                        initObserver();
                        isClose = false;
                        initBluetoothConfig()
                    } else {
                        ToastNewUtils.showToast("\u5b58\u50a8\u6743\u9650\u83b7\u53d6\u5931\u8d25")
                        turnGuidePage()
                        initObserver();
                        isClose = false;
                        initBluetoothConfig()
                    }
                }
            }

        }
    }

    /**
     * Checks GPS and requests location and storage permissions
     */
    private fun initGPS(context: Activity) {
        // GPS must be on before any permission request. Otherwise the flow stops at the dialog
        // until onActivityResult calls this again.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!ok) {
            openGPSDialog()
        } else {
            val rxPermission = RxPermissions(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager() == true) {
                    // The subscribe lambda ignores the emitted grant result, so startup continues
                    // even if location is denied.
                    rxPermission.request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    )
                        .subscribe {
                            turnGuidePage()
                            initObserver();
                            isClose = false;
                            initBluetoothConfig()
                        }
                } else {
                    // On Android R and above without all-files access, location is requested first
                    // and then the settings page opens. Startup resumes in onActivityResult with
                    // REQUEST_CODE.
                    rxPermission.request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                        .subscribe {
                            // open the all files access settings page
                            val intent = Intent()
                            // This string is the all-files-access settings action. The package:
                            // URI targets the page for this app.
                            intent.action = "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION"
                            intent.data = Uri.parse("package:" + packageName)
                            startActivityForResult(intent, REQUEST_CODE)
                        }

                }
            } else {
                // From M to Q, storage is still a normal runtime permission, so it is requested
                // together with location in one prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rxPermission.request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                        .subscribe {
                            turnGuidePage()
                            initObserver();
                            isClose = false;
                            initBluetoothConfig()
                        }
                }

            }
        }
    }

    /**
     * Asks the user to turn on GPS
     */
    private fun openGPSDialog() {
        // Cancelling the dialog or pressing the neutral button only shows a toast, so startup does
        // not continue until initGPS runs again.
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.GPSService))
            .setMessage(getString(R.string.GPSContent))
            .setOnCancelListener { Toast.makeText(this@HomeActivity, "\u8bfb\u53d6\u4f4d\u7f6e\u6743\u9650\u88ab\u7981\u7528", Toast.LENGTH_SHORT).show() }
            .setPositiveButton(getString(R.string.Setting)) { dialog, which ->
                // open the system location settings
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 0 makes onActivityResult call initGPS on return.
                startActivityForResult(intent, 0)
            }.setNeutralButton(getString(R.string.NO)) { dialog, which ->
                dialog.dismiss()
                Toast.makeText(this@HomeActivity, "\u8bfb\u53d6\u4f4d\u7f6e\u6743\u9650\u88ab\u7981\u7528", Toast.LENGTH_SHORT).show()
            }.show()
        builder.setOnDismissListener { }
    }

    /**
     * Opens the guide page on first start
     */
    private fun turnGuidePage() {
        try {
            // Defaults to true, so a fresh install shows the guide page.
            val isNeedShowGuidePage =
                SPUtils.getBoolean("GuidePageHomeActivity", true)
            LogUtils.i("isNeedShowGuidePage\uff1a$isNeedShowGuidePage")
            if (isNeedShowGuidePage) {
                // Cleared before launching, so the guide appears once even though both the
                // permission path and the step-permission grant call this method.
                SPUtils.put("GuidePageHomeActivity", false)
                GuidePageHomeActivity.goToPage(mActivity ?: return)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initObserver() {
        // check for an app update
        val currentVersionName = AppUtils.getAppVersionName()
        // Sends type 0 with the installed version name. InitObserverAction handles the reply.
        homeModel.HealthCheckVesion(CheckVersionReq().apply {
            type = 0;
            code = currentVersionName
        }, InitObserverAction(this))
        // Each battery reading is published to the view model and followed by a search command to
        // the device.
        initBluetooth.setBatteryListener {
            LogUtils.i("\u7535\u91cf" + it.getBattery())
            ecgDevicesViewModel.setBatteryModel(it);
            initBluetooth.search()
        }
        // Chat registration and login both take the user id and run only when a stored user has
        // one.
        UserInfoUtil.get().getUserInfo()?.id?.let {
            registEcchat(it)
            chatLogin(it);
        };

        // Any non-null serial number counts as an added device, which showSearchSign requires.
        isAddDevice = UserInfoUtil.get().getUserInfo()?.snNo != null;
    }

    private fun startReadEcg() {
        try {
            EventBus.getDefault().post(NeedPauseHistoryStartNow())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopReadEcg() {
        try {
            EventBus.getDefault().post(NeedResumeHistoryStopNow())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the bluetooth listeners
     */
    private fun initBluetoothConfig() {
        // Initialises the helper before any listener is attached.
        initBluetooth.initBluetooth();
        initBluetooth
            .setStartServiceSuccessListener {
                mBluetoothStartServiceSuccess = true;
                println("checkEcgDevice setStartServiceSuccessListener it InitBluetooth.blueserviceflag:${InitBluetooth.blueserviceflag}")
                checkEcgDevice();
            };

        initBluetooth.setOnSearchListener(object : SearchListener {
            override fun onCharacteristicECGLength(count: Long) {
                LogUtils.i("\u67e5\u8be2")
                var it = SearchReslut();
                TotalCount = count;
                it.time = count;
                EventBus.getDefault().post(it);
            }

            override fun onCharacteristicStartTime(time: Long) {
                startTime = time
                var it = SearchTime()
                it.startTime = time
                EventBus.getDefault().post(it);
            }

            override fun onCharacteristicSearchSign() {
                showSearchSign()
            }
        })

        initBluetooth.setEcgDeviceInfoListener(HomeEcgDeviceInfoListener(this));
        initBluetooth.setConnectListener(HomeConnectListener(this));
        // replies to the commands written to the device
        var count = 0;
        var isRecord = 0;
        initBluetooth.setOnWriteSuccessListener(object : OnWriteSuccessListener {
            override fun onSuccess(msg: String) {
                LogUtils.i("\u6536\u5230\u56de\u590d\uff1a" + msg)
                // Replies are matched by hex content in this order and the first matching branch
                // wins. A reply matching none is only logged.
                if (msg.contains("FF500242")) {
                    isReadEcg = true
                    LogUtils.i("\u6536\u5230\u56de\u590d\uff1a" + msg + isReadEcg)
                    // Starts the timer with 60 000 ms (1000 × 60). Its ticks reach run() because
                    // this activity is the task listener.
                    if (timer == null) {
                        timer = TimerUtils();
                        timer?.setTimerTaskListener(this@HomeActivity);
                        timer?.startTimer(1000L * 60);
                    }

                } else if (msg.contains("FF5002410193")) {
                    LogUtils.i(">>>>>>>>")
                    count = 0
                    // isRecord holds the value from the last FF500A43 reply. A value of 1 calls
                    // record(true); 0 does nothing more.
                    if (isRecord == 0) {
                        isRegiste = false;
                    } else if (isRecord == 1) {
                        isRegiste = false
                        initBluetooth.record(true);
                    }
                } else if (msg.equals("FF5002410092")) {
                    // nothing recorded, nothing to do
                } else if (msg.contains("FF500A43")) {
                    // On this reply, isReadEcg is raised only when the timer is first created.
                    if (timer == null) {
                        isReadEcg = true
                        timer = TimerUtils();
                        timer?.setTimerTaskListener(this@HomeActivity);
                        timer?.startTimer(1000L * 60);
                    }
                    // The reply is turned into bytes and only the lowest bit of the fifth byte
                    // (index 4) is kept. Example: 0x03 gives isRecord 1, and 0x02 gives 0. The
                    // reply must hold at least five bytes.
                    var bytesReceived: ByteArray = Tools.hexStringToByte(msg)
                    isRecord = bytesReceived[4].toInt() and 0x1
                    LogUtils.i("isRegiste" + isRecord)
                    if (isRegiste == true) {
                        initBluetooth.ClearRecord();
                    }

                }
            }
        })
        // One CurrentEcg instance is reused: each sample overwrites its fields, and the same
        // object goes to the view model every time.
        var currentEcg = CurrentEcg();
        initBluetooth.setCurrentEcgListener(object : CurrentEcgListener {
            override fun onCharacteristicCurrentChanged(
                isLose: Boolean,
                ecg: Int,
                noise: String?,
                hr: Int,
                isArray: IntArray?,
                isArray1: IntArray?,
                interval_result: IntArray?
            ) {
                currentEcg.ecg = ecg;
                currentEcg.hr = hr;
                currentEcg.isLose = isLose;
                ecgDevicesViewModel.setCurrentEcg(currentEcg)
                // Both static listeners get each sample, and either may be null when no screen has
                // registered.
                if (DetailEcgFragment.mOnCurrentEcgListener != null) {
                    DetailEcgFragment.mOnCurrentEcgListener?.onEcg(isLose, ecg, hr);
                }

                if (mOnCurrentEcgListener != null) {
                    mOnCurrentEcgListener?.onEcg(isLose, ecg, hr);
                }
            }

            override fun onCharacteristicCurrentChanged(
                isLose: Boolean,
                ecg: Int,
                noise: Int,
                hr: Int,
                interval: Int
            ) {
            }
        })
    }

    @Subscribe
    fun subStartSearch(event: SearchTime) {
        // Default thread mode runs this on the posting thread. The search callback posts
        // SearchTime after already storing startTime itself.
        this.startTime = (event.startTime)
    }

    /**
     * Shows the search signal dialog once a device has been added
     */
    private fun showSearchSign() {
        com.solveno.mybluetooths.utils.LogUtils.i("isShowSearchSign:$isShowSearchSign isAddDevice:${isAddDevice}")
        // Only one search-signal dialog at a time, and only when a device has been added.
        if (isShowSearchSign) {
            return
        }
        if (!isAddDevice) {
            return;
        }
        // Dismisses whatever dialog the shared field holds before replacing it.
        dialog?.dismiss()
        dialog = GenjiDialog().apply {
            dialogOptions.apply {
                layoutId = R.layout.dialog_search_sign
                isUnLeak = true
                // Neither outside taps nor touches close the dialog. Its button is the only way
                // out here, and the only place in the dialog that clears isShowSearchSign.
                isOutCancel = false
                isTouchCancel = false
                gravity = DialogGravity.CENTER_CENTER
                isFullHorizontal = true
                convertListener = object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                        holder.setOnClickListener(R.id.splashTakePhotoButton) {
                            isShowSearchSign = false;
                            dialog.dismiss()
                            deviceType = ecgDevicesViewModel.deviceType.value;
                            bluetoothAddress =
                                UserInfoUtil.get().getUserInfo()?.macAddress
                            // For the PB1 flavor the stored MAC is reordered before scan results
                            // are matched. Other flavors use it as stored.
                            if ("PB1" == BuildConfig.PRODUCTFLAVORS) {
                                bluetoothAddress = UserInfoUtil.get().getUserInfo()?.macAddress
                                if (bluetoothAddress == null || bluetoothAddress == "") {

                                } else {
                                    LogUtils.i("æˆ‘æ¥äº†" + bluetoothAddress)
                                    if (null != bluetoothAddress && (bluetoothAddress?.length)!! > 3) {
                                        // Keeps everything before the last five characters, then
                                        // appends the last two characters, then the two characters
                                        // that begin the last five. Example: "AA:BB:CC:DD:EE:FF"
                                        // (17 chars) gives "AA:BB:CC:DD:", then "FF", then "EE",
                                        // so the address becomes "AA:BB:CC:DD:FFEE".
                                        var addressProfix = bluetoothAddress
                                            ?.subSequence(bluetoothAddress!!.length - 5,
                                                bluetoothAddress!!.length - 3)
                                        var addressAffix =
                                            bluetoothAddress?.substring(bluetoothAddress!!.length - 2)
                                        var macAddressProfix =
                                            bluetoothAddress?.substring(0, bluetoothAddress!!.length - 5)
                                        var changeAddress = (macAddressProfix + addressAffix + addressProfix)
                                        bluetoothAddress = changeAddress;
                                    }
                                }
                            } else {
                                bluetoothAddress = UserInfoUtil.get().getUserInfo()?.macAddress
                            }

                            // Each scan result reaches this listener. The first device whose
                            // address equals bluetoothAddress stops the scan, and it is connected
                            // only if its name contains "YX".
                            initBluetooth.setmDeviceListener { device ->
                                LogUtils.i("\u641c\u7d22")
                                if (bluetoothAddress == device.getAddress()) {
                                    initBluetooth.scanLeDevice(false);

                                    val name = device.getName()
                                    if (name != null && name.contains("YX")) {
                                        initBluetooth.connect(device)
                                    }

                                }
                            }
                            // The listener is attached before scanning starts, so results arriving
                            // right away are already matched.
                            initBluetooth.scanLeDevice(true)
                        }
                    }
                }
            }
        }
        dialog?.showOnWindow(supportFragmentManager)
        // Set after showing, so the guard at the top blocks repeats until the button is pressed.
        isShowSearchSign = true;
    }

    @Subscribe
    fun subGuidePageClose(event: GuidePageClose) {
        checkNotify()
    }

    /**
     * Asks the user to turn on notifications if they are off
     */
    fun checkNotify(){
        // Any state other than 1 shows the prompt. The positive button opens this app's
        // notification settings through JPush; the negative one only closes the dialog.
        val state = JPushInterface.isNotificationEnabled(getMActivity())
        if (state != 1) {
            LogUtils.i("state>>>${state}")
            androidx.appcompat.app.AlertDialog.Builder(this@HomeActivity)
                .setTitle("\u63d0\u793a")
                .setMessage("\u7cfb\u7edf\u901a\u77e5\u5f00\u5173\u5c1a\u672a\u6253\u5f00\uff0c\u8fd9\u5c06\u5f71\u54cd\u5230\u60a8\u63a8\u9001\u901a\u77e5\u529f\u80fd\uff0c\u662f\u5426\u53bb\u5f00\u542f\uff1f")
                .setPositiveButton(
                    "\u786e\u5b9a"
                ) { _, _ ->
                    JPushInterface.goToAppNotificationSettings(getMActivity())
                }
                .setNegativeButton(
                    "\u53d6\u6d88"
                ) { _, _ ->

                }.show()
        }
    }

    /**
     * Shows the update dialog when the device version differs from the user's version
     */
    public fun showEcgDialog() {

        var isShowNow = false
        val oldVersion = UserInfoUtil.get().getUserInfo()?.version;
        LogUtils.i(">>>>>>>>>>>>>>>>>>>>>");
        // Shown only when currentVersion is set and differs from the stored version. Example:
        // stored "1.0" with current "1.1" shows it, and a null current never does. A null stored
        // version with current "1.1" also shows it, since Kotlin's equals on a null receiver is
        // false for a non-null argument.
        if (!(oldVersion.equals(currentVersion)) && currentVersion != null) {
            isShowNow = true
            dialog?.dismiss()
            isShowSearchSign = false
            // Closes any open search-signal dialog, resets its guard and raises isClose.
            isClose = true;
        }
        if (isShowNow) {
            dialog = GenjiDialog().apply {
                dialogOptions.apply {
                    layoutId = R.layout.dialog_app_updata
                    isUnLeak = true
                    isOutCancel = false
                    isTouchCancel = false
                    gravity = DialogGravity.CENTER_CENTER
                    isFullHorizontal = true
                    convertListener = object : ViewConvertListener() {
                        override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                            // User info is read once, when the dialog view is built, so the button
                            // handlers use this snapshot.
                            var nowUser = UserInfoUtil.get().getUserInfo()
                            val version = UserInfoUtil.get().getUserInfo()?.version
                            holder.setText(
                                R.id.tvContent,
                                (if (version?.isNotEmpty() == true) {
                                    "æ¢æµ‹å™¨å®é™…å‹å·åœ¨ç»´æŠ¤ä¸­ï¼Œæš‚æ—¶æ— æ³•ä½¿ç”¨ï¼Œæˆ–è€…å°è¯•å·åˆ æ¢æµ‹å™¨é‡æ–°æ·»åŠ ã€‚"
                                } else {
                                    "æ¢æµ‹å™¨å®é™…å‹å·åœ¨ç»´æŠ¤ä¸­ï¼Œæš‚æ—¶æ— æ³•ä½¿ç”¨ï¼Œæˆ–è€…å°è¯•å·åˆ æ¢æµ‹å™¨é‡æ–°æ·»åŠ ã€‚"
                                })
                            )
                            // When isSnNoReport is 0, setupfb(true) runs before the firmware
                            // update dialog opens.
                            holder.setOnClickListener(R.id.btnSure) {
                                dialog.dismiss()
                                isCloseStatus = true;
                                if (nowUser?.isSnNoReport == 0) {
                                    initBluetooth.setupfb(true)
                                }
                                showEcgUpData()
                            }
                            holder.setOnClickListener(R.id.btnLogin) {
                                dialog.dismiss()
                                initBluetooth.setEcgIsConnect(false);
                                // Unlike the search-signal dialog, this match uses
                                // ecgDevicesViewModel.bluetoothAddress. The connected state is
                                // cleared before the scan.
                                initBluetooth.setmDeviceListener { device ->
                                    if (ecgDevicesViewModel.bluetoothAddress.value
                                            .equals(device?.getAddress())
                                    ) {
                                        initBluetooth.scanLeDevice(false)
                                        val name = device.getName()
                                        LogUtils.i("ç»‘å®š$name")
                                        if (name != null && name.contains("YX")) {
                                            initBluetooth.connect(device)
                                        }
                                    }
                                }
                                initBluetooth.scanLeDevice(true)
                                isCloseStatus = true;
                            }
                        }
                    }
                }

            }
            dialog?.showOnWindow(supportFragmentManager)
        }

    }

    private fun isTopActivity(cmdName: String): Boolean {
        val am: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val cn: ComponentName = am.getRunningTasks(1)[0].topActivity!!
        Log.i("info", "isTopActivity = " + cn.getClassName())
        val isTop = cn.getClassName().contains(cmdName)
        Log.i("info", "isTop = $isTop")
        return isTop
    }


    /**
     * Reconnects the saved ECG device while the app is in the foreground
     */
    fun checkEcgDevice() {
        // The timer and the bluetooth-on receiver also call this method, and while the app is in
        // the background they skip reconnecting.
        if (!AppApplication.nowAppForeground) {
            println("AppApplication.nowAppForeground\uff1a${AppApplication.nowAppForeground},app\u5728\u540e\u53f0\u3002\u4e0d\u8fdb\u884c\u91cd\u8fde")
            return;
        }
        // readDeviceInfo only gates here: a null result returns, and otherwise its value is
        // replaced by the MAC stored with the user.
        bluetoothAddress = ecgDevicesViewModel.readDeviceInfo() ?: return;
        bluetoothAddress = UserInfoUtil.get().getUserInfo()?.macAddress
        println("checkEcgDevice bluetoothAddress:${bluetoothAddress}")
        if (StringUtils.isInvalid(bluetoothAddress)) {
            return;
        }
        var repository = EcgDevicesRepository.getInstance();
        // The address is saved to the repository before the service and connection checks, so it
        // is updated even when no connect follows.
        repository.updateBluetoothAddress(bluetoothAddress)
        try {
            BluetoothAdapter.getDefaultAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        println("checkEcgDevice mBluetoothStartServiceSuccess:${mBluetoothStartServiceSuccess}")
        // Until the bluetooth service has started, nothing more happens. The start-success
        // listener calls this method again later.
        if (!mBluetoothStartServiceSuccess) {
            return;
        }
        // already connected
        if (ecgDevicesViewModel.connectModel.value?.connectStatus == 2) {
            return;
        }
        println("checkEcgDevice  try connect address:${bluetoothAddress}")


        // Clears the connected state and starts a scan, then also connects directly to the device
        // with the stored address if the adapter knows its name and the name contains "YX",
        // without waiting for a scan result.
        initBluetooth.setEcgIsConnect(false);
        initBluetooth.scanLeDevice(true)
        var mBluetoothAdapter = initBluetooth.initBluetoothAdapter(this);
        var physicsDevice = mBluetoothAdapter.getRemoteDevice(bluetoothAddress);
        if (physicsDevice.getName() != null) {
            val name = physicsDevice.getName()
            if (name.contains("YX")) {
                initBluetooth.connect(physicsDevice)
            }
        }

    }

    /**
     * Timer tick. A disconnected device (status 0) gets a reconnect attempt instead of a battery
     * read; otherwise the battery is read only while isReadEcg is true.
     */
    override fun run() {
        LogUtils.i(">>>>>>>>\u7535\u91cf\u5b9a\u65f6\u5668" + isReadEcg)
        // disconnected: try to reconnect
        if (ecgDevicesViewModel.connectModel.value?.connectStatus == 0) {
            checkEcgDevice();
            return
        }
        if (isReadEcg) {
            initBluetooth.readBattery();
        }
    }
    private fun initListener() {
        // The tvTestEcg view asks the step service to refresh its count.
        findViewById<TextView>(R.id.tvTestEcg).setOnClickListener {
            requestUpdateCount();
        }
    }

    @Subscribe
    fun subNeedPauseHistoryStartNow(event: NeedPauseHistoryStartNow) {
        // These events only flip isReadEcg, which run() checks before reading the battery.
        GlobalScope.launch(Dispatchers.IO) {
            isReadEcg = true;
        }
    }

    @Subscribe
    fun subNeedResumeHistoryStopNow(event: NeedResumeHistoryStopNow) {
        GlobalScope.launch(Dispatchers.IO) {
            isReadEcg = false;

        }
    }

    @Subscribe
    fun subStartReadHistory(event: StartReadHistory) {
        GlobalScope.launch(Dispatchers.IO) {
            // startRead runs on the IO dispatcher, off the main thread.
            initBluetooth.startRead();

        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so bluetooth state changes are handled only
        // while the activity is resumed. The pair must stay balanced, because unregistering a
        // receiver that is not registered throws.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mStatusReceive, filter)
        // Each return to the foreground with status 2 repeats the version comparison.
        if (currentConnectStatus != null && currentConnectStatus == 2) {
            showEcgDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mStatusReceive)
    }

    private val mStatusReceive: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state =
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    // Only the switch to STATE_ON matters: it clears the connecting flag and tries
                    // a reconnect. Other states are ignored.
                    if (state == BluetoothAdapter.STATE_ON) {
                        initBluetooth.setConnectTing(false);
                        LogUtils.i("\u84dd\u7259\u5f00\u542f")
                        checkEcgDevice();
                    }
                }
            }
        }
    }

    private fun registEcchat(mobile: String) {
        // Launched on GlobalScope, so the work is not tied to this activity's lifecycle.
        GlobalScope.launch {
            registEcchatBody(mobile)
        }
    }

    fun chatLogin(username: String) {
        GlobalScope.launch {
            chatLoginBody(this@HomeActivity, username)
        }
    }

    val mHandler =
        HomeHandler(this);
    private fun initShow() {
        // Opens the first page and requests the step permission.
        refreshSelected(0)
        startStepService()
    }

    private fun initView() {
        vp2Home.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        val homeVpAdapter = HomeVpAdapter(mActivity as FragmentActivity, vpDatas)
        vp2Home.adapter = homeVpAdapter
        // Swiping is disabled, so pages change only through refreshSelected.
        vp2Home.isUserInputEnabled = false
        // With five pages and a limit of 4, every page stays within range of any current page, so
        // once created all fragments are kept.
        vp2Home.offscreenPageLimit = 4
        vp2Home.setCurrentItem(0, false)
    }

    private fun initRadioGroup() {
        flHome.setOnClickListener {
            refreshSelected(0)
        }
        flHealth.setOnClickListener {
            refreshSelected(1)
        }
        flCommunity.setOnClickListener {
            refreshSelected(2)
        }
        flMine.setOnClickListener {
            refreshSelected(3)
        }
        flHealthRecord.setOnClickListener {
            refreshSelected(4)
        }
    }

    private fun refreshSelected(position: Int) {
        // Clears all eight tab icons and labels, then marks the pair for the position. Position 4
        // leaves all of them cleared. Any other value highlights the home pair, while the pager
        // still receives the raw position.
        vp2Home.setCurrentItem(position, false)
        ivHome.isSelected = false
        ivHealth.isSelected = false
        ivCommunity.isSelected = false
        ivMine.isSelected = false
        tvHome.isSelected = false
        tvHealth.isSelected = false
        tvCommunity.isSelected = false
        tvMine.isSelected = false
        when (position) {
            0 -> {
                ivHome.isSelected = true
                tvHome.isSelected = true
            }
            1 -> {
                ivHealth.isSelected = true
                tvHealth.isSelected = true
            }
            2 -> {
                ivCommunity.isSelected = true
                tvCommunity.isSelected = true
            }
            3 -> {
                ivMine.isSelected = true
                tvMine.isSelected = true
            }
            4 -> {
                // no tab icon is highlighted for this page
            }
            else -> {
                ivHome.isSelected = true
                tvHome.isSelected = true
            }
        }
    }

    private fun showDialog() {
        val dialog = HomeBottomSheetDialog.newInstance()
        dialog.show(supportFragmentManager)
    }


    private fun startStepService() {
        // On grant, turnGuidePage runs again (a no-op after the first time, because it clears its
        // flag) and the step service starts. A denial goes to StepServiceDeniedAction.
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.ACTIVITY_RECOGNITION)
            .onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    println(" onGranted")
                    turnGuidePage()
                    setupService()
                }
            })
            .onDenied(StepServiceDeniedAction)
            .start()
    }

    private fun setupService() {
        val intent = Intent(this, StepService::class.java)
        // BIND_AUTO_CREATE creates the service if needed, and the returned flag decides whether
        // onDestroy unbinds.
        isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE)
        // The check is "greater than O", so API 26 itself uses only startService. On newer
        // versions both start calls are made.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            startForegroundService(intent)
        }
        startService(intent)

    }

    private val conn: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            println("conn onServiceConnected name:$name")
            try {
                // A binder of another type leaves mStepBinder null, so step updates stay no-ops.
                mStepBinder = service as StepService.MyStepBinder
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {
            println("conn onServiceConnonServiceDisconnectedected name:$name")
        }
    }

    private fun initWebSocket() {
        val intent = Intent(this@HomeActivity, WebSocketService::class.java)
        // Same start pattern as the step service. onDestroy stops this service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            startForegroundService(intent)
        }
        startService(intent)
    }

    private fun requestUpdateCount() {
        mStepBinder?.updateStepCount()
    }

    private fun chatLogout() {
        try {
            // Failures are caught so the rest of the teardown still runs.
            EMClient.getInstance().logout(true, ChatLogoutCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the firmware update dialog
     */
    public fun showEcgUpData() {
        // The user's downloadUrl and bluetoothAddress must be non-null here, or this throws
        // NullPointerException before the dialog is built; a missing name is sent empty.
        val dialog = NormalUpDateDialog.newInstance(
            "\u53d1\u73b0\u65b0\u7248\u672c" + UserInfoUtil.get().getUserInfo()?.version,
            UserInfoUtil.get().getUserInfo()?.downloadUrl!!,
            bluetoothAddress!!,
            blueToothName ?: ""
        )
        // This activity is the dialog's listener, so its onDismiss rescans and reconnects.
        dialog.setOnNormalDialogListener(this)
        dialog.show(supportFragmentManager)
    }

    override fun clickLeft() {

    }

    override fun clickRight() {

    }


    override fun onCancle() {

    }

    /**
     * After the update dialog closes, scans for the device again and reconnects
     */
    override fun onDismiss() {
        // Matches against bluetoothAddress, the value last set by checkEcgDevice or by the
        // search-signal button. The btnLogin path uses the view model's address instead.
        initBluetooth.setEcgIsConnect(false);
        initBluetooth.setmDeviceListener { device ->
            LogUtils.i("\u641c\u7d22")
            if (device.getAddress().equals(bluetoothAddress)) {
                initBluetooth.scanLeDevice(false)
                val name = device.getName()
                if (name != null && name.contains("YX")) {
                    initBluetooth.connect(device)
                }
            }
        }
        initBluetooth.scanLeDevice(true)
        isCloseStatus = true
    }

}
