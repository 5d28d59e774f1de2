/*
 * Shows progress while ECG history is read from a Bluetooth device, then archives it and uploads
 * it to the server. The activity registers itself as the device's measuring listener and posts
 * events that start the history read. Each chunk of samples is written to a text file under a
 * per-user, per-device folder, and the latest count is saved. A one-second timer drives a
 * main-looper handler that redraws the progress bar. When the read completes, the text file is
 * zipped and uploaded, and on success the local files, stored count and device record are cleared
 * before the activity finishes.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.annotation.SuppressLint
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.MD5Util
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.ifc.MeasuringListener
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.SharedPreferencesUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.eventbus.ClearHistory
import com.yx.yunxhs.common.eventbus.NeedPauseHistoryStartNow
import com.yx.yunxhs.common.eventbus.NeedResumeHistoryStopNow
import com.yx.yunxhs.common.eventbus.StartReadHistory
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.health.data.HealthNewModel
import com.yx.yunxhs.newbiz.adapter.BannerViewHistoryHolder
import com.yx.yunxhs.newbiz.utils.TimerUtils
import com.yx.yunxhs.newbiz.utils.ZipUtils
import com.yx.yunxhs.utils.FileUtils
import com.zhouwei.mzbanner.MZBannerView
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.DecimalFormat

@SuppressLint("SdCardPath")
class HistoryActivity : BaseActivity(), MeasuringListener, TimerUtils.MyTimerTaskListener {

    var timer: TimerUtils? = null
    var total: Long = 0
    var content = StringBuffer()
    /**
     * Folder keyed by user id and device serial; if userInfo is null, both segments become the
     * literal "null". The path also serves as the SharedPreferences key for the saved count.
     */
    var sdCardPath = Environment.getExternalStorageDirectory().path + "/YunXi" + "/" + UserInfoUtil.get().userInfo?.id + "/" + UserInfoUtil.get().userInfo?.snNo + "/"
    private val healthNewModel by viewModels<HealthNewModel>()
    private val ecgDevicesViewModel by viewModels<EcgDevicesViewModel>()
    var totalCount: Long = 0
    var startTime: Long? = 0
    var df = DecimalFormat("0.00")
    var count: String? = null
    var userId: String? = null
    var snNo: String? = null
    var initBluetooth: InitBluetooth? = null

    private var ww: Window? = null
    /**
     * The listener is set before StartReadHistory is posted, so history callbacks reach this
     * activity. The screen is kept on until upload succeeds.
     */
    override fun initOnCreate() {
        timer = TimerUtils()
        timer?.setTimerTaskListener(this)
        timer?.startTimer(1000)
        initBluetooth = InitBluetooth.getInstance(this)
        ww = window
        ww?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val datas = ArrayList<String>()
        findViewById<MZBannerView<String>>(R.id.mMZBanner)
            .setIndicatorRes(R.drawable.shape_circle_white, R.drawable.shape_circle_orange1)
        initBluetooth!!.setmMeasuringListener(this)
        startTime = intent.getLongExtra("startTime", 0)
        totalCount = intent.getLongExtra("TotalCount", 0)
        LogUtils.i("startCount:" + SharedPreferencesUtils.getString(this, sdCardPath, 0.toString()))
        EventBus.getDefault().post(NeedResumeHistoryStopNow())
        EventBus.getDefault().post(StartReadHistory())
        userId = UserInfoUtil.get().userInfo?.id
        snNo = UserInfoUtil.get().userInfo?.snNo
        // Each comma-separated URL in the banner response becomes one banner page.
        healthNewModel.getBannerStr().observe(this) {
            val url = it?.urls?.split(",").orEmpty()
            for (i in url.indices) {
                datas.add(url[i])
            }
            findViewById<MZBannerView<String>>(R.id.mMZBanner).setPages(
                datas
            ) { BannerViewHistoryHolder() }
            findViewById<MZBannerView<String>>(R.id.mMZBanner).start()
        }
        healthNewModel.getBanner("1")

        // Removes any leftover archive at the extensionless path before a new read starts.
        val files = File(sdCardPath + startTime)
        if (files.exists()) {
            files.delete()
        }

        findViewById<MZBannerView<String>>(R.id.mMZBanner).setDelayedTime(15000)

        LogUtils.i("startTime:$startTime")
        // A null model or any connectStatus other than 2 closes the screen, ending the read.
        ecgDevicesViewModel.connectModel.observe(this) {
            if (it == null || it.connectStatus != 2) {
                ToastNewUtils.showToast("心电仪断开")
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun onDestroy() {
        // Stopping the timer and dropping queued messages keeps the handler from touching views
        // after destruction.
        timer?.stopTimer()
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCharacteristicHistorySuccess() {
        com.veltatix.xlib.utils.LogUtils.i("读取完成")

        EventBus.getDefault().post(NeedPauseHistoryStartNow())
        // The view update is posted to the UI thread because this callback is not assumed to run
        // on it.
        runOnUiThread {
            findViewById<TextView>(R.id.tvTitle).text = "正在上传服务器"
        }
        // ZipFolder writes its archive to this same extensionless path, so an older file is
        // removed first.
        val files = File(sdCardPath + startTime)
        if (files.exists()) {
            files.delete()
        }
        // A failed archive is not uploaded, so the recording stays on the phone and the device.
        try {
            ZipUtils.ZipFolder(
                sdCardPath + startTime + ".txt", sdCardPath + startTime
            )
        } catch (e: RuntimeException) {
            runOnUiThread { ToastNewUtils.showToast("历史数据压缩失败") }
            return
        }
        val file = File(sdCardPath + startTime)
        // Upload signature: MD5 of user id, start time and a fixed salt
        val sign = MD5Util.md5String(
            UserInfoUtil.get().userInfo?.id.toString() + startTime.toString() + "YOUR_SIGN_SALT"
        )
        // Integer math at 8 per count: totalCount 125000 gives 1,000,000 / 1000 = 1000 seconds.
        val durationSeconds = totalCount * 8 / 1000

        ecgDevicesViewModel.upDataECG(
            file, sign, durationSeconds.toString()
        ) {
            // Runs only after a successful upload: it deletes the text file and the archive,
            // resets the saved count to "0", and clears the device-side record.
            File(sdCardPath + startTime + ".txt").delete()
            SharedPreferencesUtils.saveString(this, sdCardPath, 0.toString())

            initBluetooth!!.initZero()
            File(sdCardPath + startTime.toString()).delete()
            initBluetooth?.ClearRecord()

            ToastNewUtils.showToast("历史数据上传成功")
            EventBus.getDefault().post(ClearHistory())

            ww?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            timer!!.stopTimer()
            finish()
        }

    }

    override fun onCharacteristicHistorySuccess(
        currentStartTime: Long,
        islose: String?,
        mECG: ArrayList<Short>?,
        heartDatas: ArrayList<Int>?,
        iLoseFlag: String?,
        ECGVersion: String?,
        count: String?
    ) {
        // The buffer is reused, so each chunk writes only its own samples.
        content.setLength(0)
        var i = 0
        val sampleCount = mECG!!.size
        while (i < sampleCount) {
            // Each sample becomes "ecg,lose,flag|", taking the character at the same index from
            // islose and iLoseFlag. For example, value 12 with '0' and '1' gives "12,0,1|". A null
            // string appends "null" for that field.
            content.append("" + mECG[i] + "," + islose?.get(i) + "," + iLoseFlag?.get(i) + "|")
            i++
        }
        this.count = count
        FileUtils.writeTxtToFile(
            content.toString(), sdCardPath, startTime.toString() + ".txt"
        )
        // The latest count is saved under the folder key and logged on the next start.
        SharedPreferencesUtils.saveString(this, sdCardPath, count)
    }

    var mainHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // The progress value is count / totalCount × 100. For example, count "50" with
                // totalCount 200 gives 25 on the bar and "25.00%" in the text. Values at or above
                // 100 are shown as "100%".
                1 -> if (count != null) {
                    findViewById<ProgressBar>(R.id.progress).progress =
                        (count!!.toFloat() / totalCount * 100).toInt()
                    if (count!!.toFloat() / totalCount * 100 >= 100) {
                        findViewById<TextView>(R.id.tvProgress).text = "100%"
                    } else {
                        findViewById<TextView>(R.id.tvProgress).text = (df.format(
                            count!!.toFloat() / totalCount * 100
                        ).toString()) + "%"
                    }
                }
            }
        }
    }

    override fun run() {
        // An uptime of 0 is already past, so the message is handled as soon as the main looper
        // reaches it.
        mainHandler.sendEmptyMessageAtTime(1, 0)
    }

    // Swallows the back key; no other key is handled
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
