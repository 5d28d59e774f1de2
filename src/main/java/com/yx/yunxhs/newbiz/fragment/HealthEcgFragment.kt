/*
 * Shows the ECG recorder card: whether a device is bound, the live connection state, battery
 * level, heart rate and how much recorded data waits for upload. It also routes the user to device
 * binding, the live detail screen or the history screen. Data comes from three places: LiveData in
 * the two fragment-scoped view models, EventBus events that carry the recorded time and start
 * time, and the shared InitBluetooth instance, which onResume drives to search, scan or reconnect.
 * connectStatus is copied from the connect observer and then checked by the click handlers, the
 * ClearHistory event and onResume. totalCount and startTime are set only by events and are passed
 * as extras to the history screen.
 */
package com.yx.yunxhs.newbiz.fragment

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.bumptech.glide.Glide
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.SharedPreferencesUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.devices.MineAddDeviceActivity
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.eventbus.ClearHistory
import com.yx.yunxhs.common.eventbus.SearchReslut
import com.yx.yunxhs.common.eventbus.SearchTime
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.data.home.HomeCardType
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.activity.health.HistoryActivity
import com.yx.yunxhs.newbiz.widgets.BatteryView

import org.greenrobot.eventbus.Subscribe

class HealthEcgFragment : BaseFragment() {

    private val homeViewModel by viewModels<HomeViewModel>()
    /**
     * Last status received from connectModel; 2 is the value the observer treats as connected, and
     * every other value counts as disconnected.
     */
    var connectStatus = 0
    /**
     * Set by the ClearHistory event so that the next onResume skips search(); onResume then resets
     * it to false, so only one resume is skipped.
     */
    var flag = false
    /**
     * Stays null until initObserver assigns it in onViewCreated, so the safe calls before that
     * point do nothing.
     */
    var initBluetooth: InitBluetooth? = null
    /**
     * Raw recorded-time value from the last SearchReslut event; zero blocks the history button.
     */
    var totalCount:Long =0L
    var startTime: Long=0L
    /**
     * Built once when the fragment is constructed, from the user id and snNo at that moment. A
     * null userInfo puts the text "null" into the path. It is used as the SharedPreferences key
     * for the stored record count, not as a file path.
     */
    var sdCardPath =
        Environment.getExternalStorageDirectory().path + "/YunXi/" + UserInfoUtil.get().userInfo?.id + "/" +  UserInfoUtil.get().userInfo?.snNo + "/"

    /**
     * Each of these getters calls requireView().findViewById on every access, so they work only
     * while the fragment has a view and throw IllegalStateException otherwise.
     */
    private val ivHeartIcon
        get() = requireView().findViewById<ImageView>(R.id.ivHeartIcon)
    private val tvHeart
        get() = requireView().findViewById<TextView>(R.id.tvHeart)

    private val tvUnit
        get() = requireView().findViewById<TextView>(R.id.tvUnit)

    private val tvTabTitle
        get() = requireView().findViewById<TextView>(R.id.tvTabTitle)
    private val tvGotoCurrent
        get() = requireView().findViewById<TextView>(R.id.tvGotoCurrent)
    private val tvBindDevice
        get() = requireView().findViewById<TextView>(R.id.tvBindDevice)
    private val tvVV
        get() = requireView().findViewById<TextView>(R.id.tvVV)
    private val batteryView
        get() = requireView().findViewById<BatteryView>(R.id.batteryview)
    private val tvBatteryPower
        get() = requireView().findViewById<TextView>(R.id.tvBatteryPower)
    private val tvGotoHistory
        get() = requireView().findViewById<TextView>(R.id.tvGotoHistory)

    private val ClStatus
        get() = requireView().findViewById<ConstraintLayout>(R.id.clStatus)
    private val tvEcgStatus
        get() = requireView().findViewById<TextView>(R.id.tvEcgStatus)
    private val ClHeatNoData
        get() = requireView().findViewById<ConstraintLayout>(R.id.ClHeatNoData)
    private val tvHour
        get() = requireView().findViewById<TextView>(R.id.tvHour)
    private val tvMin
        get() = requireView().findViewById<TextView>(R.id.tvMin)
    private val tvSecond
        get() = requireView().findViewById<TextView>(R.id.tvSecond)
    private val tvEnd
        get() = requireView().findViewById<TextView>(R.id.tvEnd)


    private val ClNoData
        get() = requireView().findViewById<View>(R.id.ClNoData)
    private val ClData
        get() = requireView().findViewById<View>(R.id.ClData)

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_ecg
    }

    @Subscribe
    fun subStartSearch(event: SearchReslut) {
        // A plain @Subscribe delivers the event on the thread that posts it, so the view writes
        // are wrapped in runOnUiThread; if the activity is null the update is dropped, but
        // totalCount is also not stored.
        activity?.runOnUiThread {
            val time = event.time
            totalCount=event.time
            // Worked example: time 450000 gives 450000*8/1000 = 3600 seconds, which shows as 1
            // hour, 0 minutes and 0 seconds; the minute and second parts take the remainder after
            // whole hours.
            val timeHour = time * 8 / 1000 / 3600
            val timeMin = time * 8 / 1000 % 3600 / 60
            val timeSecond = time * 8 / 1000 % 3600 % 60
            val durationText = timeHour.toString() + "小时" + timeMin + "分钟" + timeSecond + "秒"
            LogUtils.i("待上传数据时长:$durationText")
            tvHour.text = timeHour.toString()
            tvMin.text = timeMin.toString()
            tvSecond.text = timeSecond.toString()
        }
    }
    @Subscribe
    fun subStartSearch(event: SearchTime) {
        startTime=event.startTime
    }

    /**
     * Maps a score to a label using integer bounds. For example, 20 through 39 gives the first
     * label, 40 through 69 the second and 70 through 100 the third. Anything 19 or below, above
     * 100 or negative falls through to the last label.
     */
    fun getResult(state: Int): String {
        val result: String
        result = if (state > 19 && state < 40) {
            "标准"
        } else if (state > 39 && state < 70) {
            "中等"
        } else if (state > 69 && state <= 100) {
            "偏高"
        } else {
            "放松"
        }
        return result
    }

    override fun useEventbus(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The initial white battery colour and the power of 80 set below are placeholders until
        // batteryModel emits.
        requireView().findViewById<BatteryView>(R.id.batteryview).setBatteryColor("#FFFFFFFF")
        Glide.with(requireContext()).load(R.mipmap.heart).into(requireView().findViewById<ImageView>(R.id.ivHeartIcon))
        // initListener runs before initObserver, which is fine because its handlers reach
        // initBluetooth only through safe calls at click time.
        initData()

        initListener()
        batteryView.setPower(80)
        initObserver()


    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("isCloseStatus:${HomeActivity.isCloseStatus}")
        // When already connected, a resume restarts the search unless a ClearHistory event set
        // flag since the last resume.
        if (connectStatus == 2){
            if (initBluetooth!= null&&!flag) {
                initBluetooth?.search()
            }
        }
        if (HomeActivity.isCloseStatus){
            if (initBluetooth!= null) {
                initBluetooth?.scanLeDevice(true)
            }
        }
        val userInfo = UserInfoUtil.get().userInfo
        val macAddress = userInfo?.macAddress.orEmpty()
        // A reconnect is attempted only when a bound MAC address exists, HomeActivity.isClose is
        // false and the Bluetooth service has not started successfully.
        if (initBluetooth != null && !macAddress.equals("") && !HomeActivity.isClose) {
            if (!HomeActivity.mBluetoothStartServiceSuccess) {
                initBluetooth?.initBluetooth()
                LogUtils.i(">>>>>>>>>>>$macAddress${HomeActivity.isClose} ${ecgDevicesViewModel.connectModel.value?.connectStatus}")
                val value = ecgDevicesViewModel.connectModel.value
                // Reconnects when there is no connect state yet or the last state is not 2. It
                // marks the ECG as not connected, starts a scan and connects directly to the
                // stored MAC. This requires initBluetoothAdapter to return an adapter, because
                // device!! throws otherwise.
                if (ecgDevicesViewModel.connectModel.value?.connectStatus == null||value==null||value.connectStatus!=2) {
                    LogUtils.i("去连接")
                    initBluetooth?.setEcgIsConnect(false)
                    initBluetooth?.scanLeDevice(true)
                    var device:BluetoothDevice? = initBluetooth?.initBluetoothAdapter(context)?.getRemoteDevice(macAddress)
                    initBluetooth?.connect(device!!)
                }
            }else{
                ecgDevicesViewModel.connectModel.value?.connectStatus
            }
        }
        flag = false
        // Refreshes nowUser on every resume, so the bound or unbound layout follows the latest
        // user record.
        homeViewModel.selectUserInfo()
    }

    private fun initData() {

    }


    private val ecgDevicesViewModel by viewModels<EcgDevicesViewModel>()
    private fun initObserver() {
        // This is the only place initBluetooth is assigned, so it must run in onViewCreated before
        // any Bluetooth call is expected to work.
        initBluetooth = InitBluetooth.getInstance(activity)
        homeViewModel.nowUser.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // An empty snNo means no recorder is bound: the bind prompt is shown and the data and
            // status areas are hidden.
            if (it.snNo == "") {
                ClNoData.visibility = View.VISIBLE
                ClData.visibility = View.GONE
                tvTabTitle.text = "绑定心电记录仪"
                ClStatus.visibility = View.GONE

            } else {
                ClNoData.visibility = View.GONE
                ClData.visibility = View.VISIBLE
                tvTabTitle.text = "心电"
                ClStatus.visibility = View.VISIBLE
            }
        }
        //----------连接状态监听--------------------
        ecgDevicesViewModel.connectModel.observe(viewLifecycleOwner) {
            println("HomeActivity it:isresumed:${isResumed}  ${JsonUtils.toJsonString(it)}")
            if (it == null) return@observe
            println("DetailEcgFragment it:${JsonUtils.toJsonString(it)}")
            connectStatus = it.connectStatus
            if (it.connectStatus == 2) {

                batteryView.visibility = View.VISIBLE
                tvBatteryPower.visibility = View.VISIBLE
                ivHeartIcon.visibility = View.VISIBLE
                tvHeart.visibility = View.VISIBLE
                tvUnit.visibility = View.VISIBLE
                ClHeatNoData.visibility = View.GONE
                // On connect, the saved record count is read from preferences under the sdCardPath
                // key, defaulting to "0", and handed to initBluetooth. A stored value that is not
                // numeric makes toLong throw.
                val timeOld = SharedPreferencesUtils.getString(
                    mContext, sdCardPath, 0.toString()
                )
                initBluetooth!!.setCount(timeOld.toLong())
                tvGotoHistory.setBackgroundResource(R.drawable.health_up)
                tvGotoHistory.setTextColor(
                    ContextCompat.getColor(
                        mContext!!, R.color.color_00C586
                    )
                )
                tvEcgStatus.text = "状态: 连接"
                tvEnd.visibility = View.VISIBLE
            } else {
                // Any status other than 2 hides the live readouts, greys out the history button
                // and zeroes the displayed timer. totalCount itself is not reset here.
                batteryView.visibility = View.GONE
                tvBatteryPower.visibility = View.GONE
                ivHeartIcon.visibility = View.GONE
                tvGotoHistory.setBackgroundResource(R.drawable.shape_gray_circle_corner)
                tvGotoHistory.setTextColor(
                    ContextCompat.getColor(
                        mContext!!, R.color.white
                    )
                )
                tvHeart.visibility = View.GONE
                tvUnit.visibility = View.GONE
                ClHeatNoData.visibility = View.VISIBLE
                tvEcgStatus.text = "状态: 断开"
                tvEnd.visibility = View.GONE
                tvHour.text = "0"
                tvMin.text = "0"
                tvSecond.text = "0"

            }
        }

        ecgDevicesViewModel.batteryModel.observe(viewLifecycleOwner) {
            LogUtils.i("电量${it?.battery}")
            it ?: return@observe
            // Exactly 20 percent already counts as low: for example, 21 stays white while 20 turns
            // the icon and text orange.
            if (it.battery > 20) {
                batteryView.setBatteryColor("#FFFFFFFF")
                tvBatteryPower.setTextColor(
                    resources.getColor(R.color.white)
                )
            } else {
                batteryView.setBatteryColor("#FA6521")
                tvBatteryPower.setTextColor(
                    resources.getColor(R.color.color_FA6521)
                )
            }
            batteryView.setPower(it.battery)
            tvBatteryPower.text = "${it.battery}%"
        }
        ecgDevicesViewModel.currentEcg.observe(viewLifecycleOwner) {
            try {
                // Live readings update the heart rate only while connectStatus is 2; otherwise
                // they just restate the disconnected status.
                if (connectStatus == 2) {
                    tvEnd.visibility = View.VISIBLE
                    // A true isLose shows the heart rate with the connected status, and false
                    // shows 0 with the lead-off status. A null event or null isLose throws inside
                    // the try and is only logged.
                    if (it?.isLose!!) {
                        tvHeart.text = "${it.hr}"
                        tvEcgStatus.text = "状态: 连接"
                    } else {
                        tvHeart.text = "0"
                        tvEcgStatus.text = "状态: 脱落"
                    }
                } else {
                    tvEcgStatus.text = "状态: 断开"
                    tvEnd.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initListener() {
        tvVV.setOnClickListener {
            // Clears the device record through initBluetooth; nothing happens if it has not been
            // assigned yet.
            initBluetooth?.ClearRecord()
        }
        tvGotoCurrent.setOnClickListener {
            HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.ECG)
        }
        tvGotoHistory.setOnClickListener {
            // Opening history requires a connection, a click that is not debounced by isFastClick
            // and a non-zero totalCount, in that order.
            if (connectStatus == 2) {
                if (Utils.isFastClick()) {
                    return@setOnClickListener
                }
                if (totalCount==0L){
                    ToastNewUtils.showToast("数据量太少，请稍后上传数据")
                    return@setOnClickListener
                }
                // Android 11 and later need all-files access; without it the user is sent to the
                // system settings page and onActivityResult resumes the flow with REQUEST_CODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                                    startActivity(
                                        Intent(
                                            requireContext(), HistoryActivity::class.java
                                        )
                                      .putExtra("startTime",startTime)
                                      .putExtra("TotalCount",totalCount)
                                    )
                    } else {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                        )
                        intent.data = Uri.parse("package:${InnerAPI.context.packageName}")
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android 6 to 10 request the storage and coarse-location runtime permissions
                    // and open history only if they are granted; a denial just logs.
                    AndPermission.with(this).runtime().permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ).onGranted { permissions ->
                        println(" onGranted")
                                    startActivity(
                                        Intent(
                                            requireContext(), HistoryActivity::class.java
                                        )
                                     .putExtra("startTime",startTime)
                                     .putExtra("TotalCount",totalCount)
                                    )

                    }.onDenied { permissions ->
                        println(" onDenied")
                    }.start()

                } else {
                                // Below Android 6 the manifest permissions apply, so history opens
                                // directly.
                                startActivity(
                                    Intent(
                                        requireContext(), HistoryActivity::class.java
                                    )
                                 .putExtra("startTime",startTime)
                                 .putExtra("TotalCount",totalCount)
                                )
                }

            } else {
                ToastNewUtils.showToast("请先连接心电仪")
            }
        }
        tvBindDevice.setOnClickListener {
            MineAddDeviceActivity.goToPage(requireContext())
        }
    }

    @Subscribe
    fun subStartSearch(event: ClearHistory) {
      // Clearing is honoured only while connected. It sets flag so the next onResume does not
      // restart the search, wipes the device record, zeroes the displayed timer and asks
      // homeViewModel to refresh ECG data.
      if (connectStatus==2){
                    if (initBluetooth!= null) {
                    LogUtils.i("收到跳转")
                        flag = true
                        initBluetooth?.ClearRecord()

                        tvHour.text = "0"
                        tvMin.text = "0"
                        tvSecond.text = "0"
                        homeViewModel.healthEcg()
                    }
                }
    }
    /**
     * Request code used when sending the user to the all-files-access settings page;
     * onActivityResult matches on it.
     */
    val REQUEST_CODE = 11111
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 2) {

        }
        // When the user returns from the settings page, the permission is checked again and
        // history opens with the same extras as a direct click; otherwise a failure toast is
        // shown.
        if (requestCode == REQUEST_CODE&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                                startActivity(
                                    Intent(
                                        requireContext(), HistoryActivity::class.java
                                    )
                                     .putExtra("startTime",startTime)
                                     .putExtra("TotalCount",totalCount)
                                )
                } else {
                    ToastNewUtils.showToast("存储权限获取失败")
                }
            }


        }
    }

}
