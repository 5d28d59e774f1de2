/*
 * Runs the app's main screen: a four-tab pager driven by a bottom bar, a bound step-counting
 * service, chat account setup and login, and an ECG device link through initBluetooth. Bluetooth
 * callbacks feed ECG samples into collectEcgDeviceData, which packs them into EcgPushEntity
 * batches of ecgRate samples. Each full batch goes to homeActivityVieModel, and its end count is
 * saved under "ecgUpdateRate". startReadHistory later reads that count back to set where history
 * reading starts. checkEcgDevice is the single reconnect path, and it runs on resume, after the
 * Bluetooth service starts, and after each battery report.
 */
package com.yx.yunxhs.biz.home

import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.StringUtils
import com.solveno.mybluetooths.InitBluetooth
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.exceptions.HyphenateException
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.EcgPushEntity
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.biz.home.home.HomeVpAdapter
import com.yx.yunxhs.biz.home.home.vm.CurrentProgressEntity
import com.yx.yunxhs.biz.home.home.vm.HomeActivityVieModel
import com.yx.yunxhs.biz.home.home.vm.HomeEcgUploadViewModel
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.base.AppApplication
import com.yx.yunxhs.common.eventbus.CloseHome
import com.yx.yunxhs.common.eventbus.NeedPauseHistoryStartNow
import com.yx.yunxhs.common.eventbus.NeedResumeHistoryStopNow
import com.yx.yunxhs.common.eventbus.RequestUpdateNowStep
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.dialog.HomeBottomSheetDialog
import com.yx.yunxhs.step.StepService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseActivity() {

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-activity Context, such as an
         * application context, start this screen.
         */
        fun goToPage(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val healthViewModel by viewModels<HealthViewModel>()
    private val mineRelativesViewModel by viewModels<MineRelativesViewModel>()
    private val homeActivityVieModel by viewModels<HomeActivityVieModel>()
    private val homeEcgUploadViewModel by viewModels<HomeEcgUploadViewModel>()
    internal val ecgDevicesViewModel by viewModels<EcgDevicesViewModel>()

    /**
     * Stays null until onServiceConnected runs, and requestUpdateCount does nothing while it is
     * null.
     */
    private var mStepBinder: StepService.MyStepBinder? = null

    private val vpDatas by lazy { vpDatasInitializer() }

    /**
     * Built on first access, which is initObserver's setmMeasuringListener call during
     * initOnCreate. onDestroy also reaches it, so it is created there if it never was.
     */
    val initBluetooth: InitBluetooth by lazy { InitBluetooth.getInstance(this) }

    override fun getLayoutId() = R.layout.activity_home

    override fun useEventbus() = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subCloseLogin(login: CloseHome) {
        finish()
    }

    /**
     * Asks the bound step service to refresh its count. This is a no-op until the service has
     * connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subRequestUpdateNowStep(event: RequestUpdateNowStep) {
        requestUpdateCount()
    }

    /**
     * exit() is wrapped so a Bluetooth failure cannot stop the unbind and chat logout that follow.
     * The service is unbound only if bindService reported success, because unbinding a connection
     * that was never bound throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            println("initBluetooth.exit")
            initBluetooth.exit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isBindService) unbindService(conn)
        chatLogout()
    }

    /**
     * initView must run before initShow, because refreshSelected in initShow calls setCurrentItem
     * on the pager that initView gives an adapter to.
     */
    override fun initOnCreate() {
        initView()

        initRadioGroup()

        initShow()

        initObserver()

        initBluetoothConfig()

        initListener()
    }

    private fun initListener() {
        // Test button: it triggers a step-count refresh, and isFastClick drops repeated taps.
        findViewById<TextView>(R.id.tvTestEcg).setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            requestUpdateCount()
        }
    }

    private fun initBluetoothConfig() {
        // This listener is registered before initBluetooth.initBluetooth() so it is already in
        // place when that call starts the service. Until it fires, mBluetoothStartServiceSuccess
        // stays false and checkEcgDevice stops before scanning.
        initBluetooth.setStartServiceSuccessListener {
            mBluetoothStartServiceSuccess = true
            println("checkEcgDevice setStartServiceSuccessListener it InitBluetooth.blueserviceflag:${InitBluetooth.blueserviceflag}")
            checkEcgDevice()
        }

        initBluetooth.initBluetooth()

        initBluetooth.setConnectListener(ConnectListenerImpl(this))

        initBluetooth.setEcgDeviceInfoListener(EcgDeviceInfoListenerImpl(this))
        // Each battery reading is sent to EventBus subscribers and also triggers a reconnect
        // check.
        initBluetooth.setBatteryListener {
            println("setBatteryListener:${JsonUtils.toJsonString(it)}")
            EventBus.getDefault().post(it)
            checkEcgDevice()
        }
    }

    /**
     * The work runs on the IO dispatcher in lifecycleScope, so it is cancelled when the activity
     * is destroyed.
     */
    internal fun readBattery() {
        lifecycleScope.launch(Dispatchers.IO) {
            readBatteryCoroutine()
        }
    }

    private suspend fun readBatteryCoroutine() {
        // The battery is read only while connectStatus is 2. With no connect model yet, the null
        // value makes the check false.
        if (ecgDevicesViewModel.connectModel.value?.connectStatus == 2) {
            initBluetooth.readBattery()
        }
    }

    private fun initObserver() {
        // A null user or an invalid mobile skips chat setup. Registration and login are launched
        // as separate coroutines, so the login does not wait for account creation to finish.
        homeActivityVieModel.nowUserInfo.observe(this) {
            if (it == null) return@observe

            val nowMobile = it.mobile ?: ""
            if (StringUtils.isInvalid(nowMobile)) return@observe

            println("EMClient.getInstance().isLoggedInBefore:${EMClient.getInstance().isLoggedInBefore}")

            registEcchat(nowMobile)

            chatLogin(nowMobile)
        }

        ecgDevicesViewModel.connectModel.observe(this, connectModelObserver)
        ecgDevicesViewModel.deviceInfo.observe(this, deviceInfoObserver)

        initBluetooth.setmMeasuringListener(MeasuringListenerImpl())
    }

    /**
     * Walks ecg by index, so ecg decides how many samples are handled. hbr falls back to 0 when
     * null, and noise and lose give one digit character per sample. For example, ecg [5,6] with
     * noise "01" and lose "00" leads to two collectEcgData calls, with noise 0 and then noise 1.
     * If any step throws, such as noise being shorter than ecg, the rest of the batch is skipped.
     */
    private fun collectEcgDeviceData(
        startTime: Long,
        ecg: ArrayList<Int>?,
        hbr: ArrayList<Int>?,
        noise: String?,
        lose: String?,
        count: String?
    ) {
        try {
            val ecgSize = ecg?.size ?: 0
            for (i in 0..<ecgSize) {
                collectEcgData(
                    startTime,
                    ecg?.get(i) ?: 0,
                    hbr?.get(i) ?: 0,
                    StringUtils.trimToEmpty(noise)[i].digitToInt(),
                    StringUtils.trimToEmpty(lose)[i].digitToInt(),
                    count
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * startIndex is never changed from 0 in this class, so this list holds at most one entity,
     * which is the batch being filled.
     */
    private var ecgEntitys: ArrayList<EcgPushEntity> = arrayListOf()

    private var startIndex: Int = 0
    /**
     * Each pushed batch holds this many samples, and the same value is added to the starting count
     * to get lastEndCount.
     */
    private val ecgRate = 7496
    /**
     * Sample count of the current batch, sent as progress. After a push it stays at ecgRate until
     * the next sample starts a new batch.
     */
    private var nowPackageCount = 0
    /**
     * Guards startReadHistory against repeat starts; needStopHistory resets it to false.
     */
    private var isReadingHistory = false

    /**
     * Locks on the activity so concurrent callers cannot interleave appends to the shared batch
     * and its progress value.
     */
    private fun collectEcgData(
        startTime: Long,
        ecg: Int,
        heartItem: Int,
        noiseItem: Int,
        loseItem: Int,
        count: String?
    ) {
        synchronized(this) {
            try {
                // startIndex points at the entity being filled. A new entity is created only when
                // that slot does not exist yet, which happens on the first sample and right after
                // a full one is pushed and dropped from the list.
                if (ecgEntitys.size <= startIndex) {
                    ecgEntitys.add(EcgPushEntity().apply {
                        this.startTime = TimeDataUtils.getFrindlyStringTime(startTime)
                        // For example, count "1000" gives lastEndCount "8496". A non-numeric count
                        // throws inside apply before add, so no entity is created.
                        lastEndCount = (StringUtils.trimToEmpty(count).toInt() + ecgRate).toString()
                    })
                }
                ecgEntitys[startIndex].apply {
                    ecgs.add(ecg)
                    if (loseItem == 1) {
                        // When the lose flag is 1, -2 is stored in place of the heart value for
                        // that sample.
                        hbrs.add(-2)
                    } else {
                        hbrs.add(heartItem)
                    }
                    noise.add(noiseItem)

                    nowPackageCount = ecgs.size
                    // An entity is pushed once it holds ecgRate (7496) samples. Dropping it from
                    // the list (the push keeps its own reference) makes the next sample open a
                    // fresh entity.
                    if (ecgs.size >= ecgRate) {
                        updateEcg(this)
                        ecgEntitys.removeAt(startIndex)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This runs after every sample, even if the try block failed. Its count.toLong() is
            // outside the try, so a count that is not a number throws out to
            // collectEcgDeviceData's catch.
            homeEcgUploadViewModel.updateCurrent(
                CurrentProgressEntity(
                    StringUtils.trimToEmpty(count).toLong(),
                    nowPackageCount
                )
            )
        }
    }

    private fun registEcchat(nowMobile: String) {
        GlobalScope.launch {
            registEcchatCoroutine(nowMobile)
        }
    }

    /**
     * A HyphenateException from account creation is only logged, and chatLogin still runs.
     */
    private suspend fun registEcchatCoroutine(nowMobile: String) = try {
        // call create account method for SDK
        EMClient.getInstance().createAccount(nowMobile, "CHAT_PASSWORD")
    } catch (e: HyphenateException) {
        e.printStackTrace()
    }

    internal fun chatLogin(username: String) {
        GlobalScope.launch {
            chatLoginCoroutine(username)
        }
    }

    /**
     * If a session is already logged in, this logs out first and logs in only from the logout's
     * onSuccess. The return stops the direct login below from also running. An invalid username
     * skips both steps.
     */
    private suspend fun chatLoginCoroutine(username: String) {
        val chatPassword = "CHAT_PASSWORD"
        if (StringUtils.isInvalid(username) || StringUtils.isInvalid(chatPassword))   return
        try {
            if (EMClient.getInstance().isLoggedIn) {
                EMClient.getInstance().logout(true, object : EMCallBack {
                    override fun onSuccess() {
                        Log.d("环信Hyphenate", "onSuccess logout")

                        try {
                            Log.d("环信Hyphenate", "登录聊天服务器成功！${Thread.currentThread().name}")
                            // This login runs only after a successful logout. If the logout fails,
                            // no login is attempted.
                            EMClient.getInstance().login(username, chatPassword, object : EMCallBack {
                                override fun onSuccess() {

                                    Log.d("环信Hyphenate", "onSuccess: login")
                                }

                                override fun onError(code: Int, error: String) {
                                    Log.d("环信Hyphenate", "onError: login")
                                }

                                override fun onProgress(progress: Int, status: String) {

                                }

                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.d("环信Hyphenate", "onSuccess: Exception")
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        Log.d("环信Hyphenate", "onError: logout")
                    }

                    override fun onProgress(progress: Int, status: String) {

                    }

                })
                return
            }

            // This is the path when no session is logged in, and it is a single login attempt.
            try {
                Log.d("环信Hyphenate", "登录聊天服务器成功！${Thread.currentThread().name}")
                EMClient.getInstance().login(username, chatPassword, object : EMCallBack {
                    override fun onSuccess() {

                        Log.d("环信Hyphenate", "onSuccess: login")
                    }

                    override fun onError(code: Int, error: String) {
                        Log.d("环信Hyphenate", "onError: login")
                    }

                    override fun onProgress(progress: Int, status: String) {

                    }

                })
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("环信Hyphenate", "onSuccess: Exception")
            }

        } catch (e: HyphenateException) {
            e.printStackTrace()

        }
    }


    /**
     * Shows the first tab, loads the relatives list, and requests the activity-recognition
     * permission that starting the step service depends on.
     */
    private fun initShow() {
        refreshSelected(0)

        mineRelativesViewModel.selectUserList(true, "YES")

        startStepService()
    }

    private fun initView() {
        findViewById<ViewPager2>(R.id.vp2Home).apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL

            adapter = HomeVpAdapter(mActivity as FragmentActivity, vpDatas)

            // Swiping is turned off, so tabs change only through the bottom-bar clicks in
            // initRadioGroup.
            isUserInputEnabled = false
        }
    }

    private fun initRadioGroup() {
        findViewById<ConstraintLayout>(R.id.flHome).setOnClickListener {
            refreshSelected(0)
        }
        findViewById<ConstraintLayout>(R.id.flHealth).setOnClickListener {
            refreshSelected(1)
        }
        findViewById<ConstraintLayout>(R.id.flCommunity).setOnClickListener {
            refreshSelected(2)
        }
        findViewById<ConstraintLayout>(R.id.flMine).setOnClickListener {
            refreshSelected(3)
        }
    }

    /**
     * All four icons and labels are cleared before one is set, so exactly one tab looks selected.
     * An index outside 0 to 3 still goes to the pager, but Home is highlighted.
     */
    private fun refreshSelected(index: Int) {
        findViewById<ViewPager2>(R.id.vp2Home).setCurrentItem(index, false)

        findViewById<ImageView>(R.id.ivHome).isSelected = false
        findViewById<ImageView>(R.id.ivHealth).isSelected = false
        findViewById<ImageView>(R.id.ivCommunity).isSelected = false
        findViewById<ImageView>(R.id.ivMine).isSelected = false

        findViewById<TextView>(R.id.tvHome).isSelected = false
        findViewById<TextView>(R.id.tvHealth).isSelected = false
        findViewById<TextView>(R.id.tvCommunity).isSelected = false
        findViewById<TextView>(R.id.tvMine).isSelected = false

        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.ivHome).isSelected = true
                findViewById<TextView>(R.id.tvHome).isSelected = true
            }

            1 -> {
                findViewById<ImageView>(R.id.ivHealth).isSelected = true
                findViewById<TextView>(R.id.tvHealth).isSelected = true
            }

            2 -> {
                findViewById<ImageView>(R.id.ivCommunity).isSelected = true
                findViewById<TextView>(R.id.tvCommunity).isSelected = true
            }

            3 -> {
                findViewById<ImageView>(R.id.ivMine).isSelected = true
                findViewById<TextView>(R.id.tvMine).isSelected = true
            }

            else -> {
                findViewById<ImageView>(R.id.ivHome).isSelected = true
                findViewById<TextView>(R.id.tvHome).isSelected = true
            }
        }
    }

    private fun showDialog() {
        HomeBottomSheetDialog.newInstance().show(supportFragmentManager)
    }

    private fun startStepService() {

        // If the permission is denied, nothing happens: the service is not started, mStepBinder
        // stays null, and step refreshes do nothing.
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.ACTIVITY_RECOGNITION")
            .onGranted(object : Action<List<String>> {
                override fun onAction(result: List<String>?) {
                    println(" onGranted")

                    setupService()
                }

            })
            .onDenied { permissions -> }
            .start()
    }

    /**
     * The service is bound, and it is also started so it can outlive the binding. On SDK versions
     * above O it is started as a foreground service as well, and startService is called in every
     * case.
     */
    private fun setupService() {
        val intent = Intent(this, StepService::class.java)
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            startForegroundService(intent)
        }
        startService(intent)
    }

    /**
     * Holds bindService's result so onDestroy unbinds only a connection that was actually made.
     */
    private var isBindService = false
    private val conn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            println("conn onServiceConnected name:${name}")
            try {
                // If the binder is not a MyStepBinder, the cast failure is logged and mStepBinder
                // stays null.
                mStepBinder = service as StepService.MyStepBinder
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            println("conn onServiceConnonServiceDisconnectedected name:${name}")
        }
    }
    private fun requestUpdateCount() {
        mStepBinder?.updateStepCount()
    }

    private fun chatLogout() {
        try {
            // Called from onDestroy, so the chat session ends together with the activity.
            EMClient.getInstance().logout(true, ChatLogoutCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateEcg(ecgEntity: EcgPushEntity) {
        // The callback given to receiverEcgPush saves the batch's lastEndCount, so the saved
        // position moves forward only through that callback.
        homeActivityVieModel.receiverEcgPush(ecgEntity) {
            saveCurrentRate(ecgEntity)
        }
    }

    /**
     * startReadHistory reads this "ecgUpdateRate" value back as the count at which history reading
     * starts.
     */
    internal fun saveCurrentRate(ecgEntity: EcgPushEntity) {
        SPUtils.put("ecgUpdateRate", ecgEntity.lastEndCount)
    }

    /**
     * Set only by the service-start listener, and checkEcgDevice will not scan until it is true.
     */
    private var mBluetoothStartServiceSuccess = false
    override fun onResume() {
        super.onResume()

        checkEcgDevice()
    }


    override fun onPause() {
        super.onPause()
    }
    internal var mRetryCount = 0
    internal val mHandler = HomeHandler(this)

    /**
     * This runs in order and stops at the first failed check. The app must be in the foreground, a
     * saved device address must exist and be valid, the Bluetooth service must have started, and
     * connectStatus must not already be 2. The address goes to EcgDevicesRepository before the
     * service check, so it is updated even when no scan follows.
     */
    internal fun checkEcgDevice() {
        try {
            if (!AppApplication.nowAppForeground) {
                println("AppApplication.nowAppForeground：${AppApplication.nowAppForeground},app在后台。不进行重连")
                return
            }
            val bluetoothAddress = ecgDevicesViewModel.readDeviceInfo() ?: return

            println("checkEcgDevice bluetoothAddress:${bluetoothAddress}")

            if (StringUtils.isInvalid(bluetoothAddress)) return

            EcgDevicesRepository.getInstance().updateBluetoothAddress(bluetoothAddress)

            try {
                BluetoothAdapter.getDefaultAdapter()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            println("checkEcgDevice mBluetoothStartServiceSuccess:${mBluetoothStartServiceSuccess}")
            if (!mBluetoothStartServiceSuccess) return

            if (ecgDevicesViewModel.connectModel.value?.connectStatus == 2) return

            println("checkEcgDevice  try connect address:${bluetoothAddress}")
            initBluetooth.scanLeDevice(mActivity as Context, true, bluetoothAddress)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun startReadHistory() {
        try {
            println("initBluetooth.startRead() startReadHistory isReadingHistory:${isReadingHistory}")
            if (isReadingHistory) return
            // The saved count defaults to "0", and a value that does not parse falls back to 0.
            // For example, "8496" calls setCount(8496), while a negative value leaves the count
            // unchanged.
            val currentCount = SPUtils.getString("ecgUpdateRate", "0")
            var countInt: Long
            try {
                countInt = currentCount?.toLong() ?: 0L
            } catch (e: Exception) {
                e.printStackTrace()
                countInt = 0
            }
            if (countInt >= 0) {
                initBluetooth.setCount(countInt)
            }
            lifecycleScope.launch(Dispatchers.IO) {
                startReadHistoryCoroutine()
            }
            println("initBluetooth.startRead() currentCount:$currentCount,countInt:$countInt")
        } catch (e: Exception) {
            e.printStackTrace()
            isReadingHistory = false
        }
    }

    private suspend fun startReadHistoryCoroutine() {
        // History is opened and read only while connectStatus is 2. Otherwise the call does
        // nothing.
        if (ecgDevicesViewModel.connectModel.value?.connectStatus == 2
        ) {
            initBluetooth.setOpenHis()
            initBluetooth.startRead()
        }
    }


    /**
     * With no threadMode set, EventBus calls this on the posting thread. The work moves to IO,
     * where history reading is closed before export is switched on.
     */
    @Subscribe()
    fun subNeedPauseHistoryStartNow(event: NeedPauseHistoryStartNow) {
        GlobalScope.launch(Dispatchers.IO) {
            needStopHistory()
            initBluetooth.setExportOn()
        }
    }

    /**
     * Switches export off on the IO dispatcher. History reading is not reopened here.
     */
    @Subscribe()
    fun subNeedResumeHistoryStopNow(event: NeedResumeHistoryStopNow) {
        GlobalScope.launch(Dispatchers.IO) {
            initBluetooth.setExportOff()
        }
    }

    private fun needStopHistory() {
        try {
            // The flag is cleared before setCloseHis, so it is reset even if closing throws.
            isReadingHistory = false
            initBluetooth.setCloseHis()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
