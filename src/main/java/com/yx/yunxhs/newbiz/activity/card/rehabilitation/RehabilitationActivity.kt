/*
 * Runs a heart-rate-monitored rehabilitation exercise session. Once goals are loaded and the
 * device reports connected, the measure button starts a timer and registers the activity as
 * HomeActivity.mOnCurrentEcgListener. onEcg forwards each sample to mainHandler, which buffers
 * valid heart rates in heartsTemp and heartsTotals and tracks min and max. Every 60 timer ticks,
 * onMinMeasure drains the buffer under lock, averages that minute, classifies it against the
 * target range and appends it to data. upLoad runs at most once per session: it builds an
 * AddRehabilitation from these totals, sends it through RehabilitationModel and then opens the
 * detail screen.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.solveno.mybluetooths.view.HeartView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.SixCurrentEcgListener
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.AddRehabilitation
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationModel
import com.yx.yunxhs.newbiz.utils.LogUtils
import com.yx.yunxhs.newbiz.utils.TimerUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

class RehabilitationActivity : BaseActivity(), SixCurrentEcgListener,
    TimerUtils.MyTimerTaskListener, OnNormalContentDialogListener {
    private var ww: Window? = null
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()
    private val rehabilitationModel: RehabilitationModel by viewModels()
    /**
     * Only the value 2 is treated as connected, both by the UI here and by the start check in the
     * measure button.
     */
    var connectStatus = 0
    /**
     * True between a successful start press and the next press, which finishes the session.
     */
    var isFlag = false
    var timer: TimerUtils? = null
    /**
     * The three targets stay -1 until the goals observer fills them; upLoad leaves -1 targets
     * unset on AddRehabilitation, and with timeTarget -1 the motionTime check never matches.
     */
    var timeTarget = -1
    var minTarget = -1
    var maxTarget = -1
    /**
     * Elapsed seconds, incremented on every timer tick and formatted by getTimeData.
     */
    var sencend = 0
    /**
     * Readings collected for the current minute; filled from heartsTemp and cleared at each minute
     * step.
     */
    var hearts: CopyOnWriteArrayList<Int> = CopyOnWriteArrayList()
    /**
     * Guarded by lock because mainHandler appends to it while the minute step drains it.
     */
    var heartsTemp: ArrayList<Int> = ArrayList()
    /**
     * Every valid reading of the session, averaged once in upLoad.
     */
    var heartsTotals: CopyOnWriteArrayList<Int> = CopyOnWriteArrayList()
    var max = 0
    var min = 0
    var avg: Int? = null
    /**
     * Comma-separated per-minute averages, for example "72" after the first minute and "72,75"
     * after the second.
     */
    var data = ""
    var time = 0
    var standardTime = 0
    var upperTime = 0
    var lowerTime = 0
    var motionTime = 0
    var startTime: String? = null            // 开始测量时间
    /**
     * Reset when a session starts and claimed by upLoad, so only the first of several finishing
     * paths uploads.
     */
    private val uploaded = AtomicBoolean(false)

    override fun initOnCreate() {
        ww = window
        // Keeps the screen on for the session; onDestroy clears the flag.
        ww?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initListener()
        initObserver()
        // The goals request is sent after initObserver, so rehabilitationGoalsRes already has an
        // observer when the result arrives.
        rehabilitationModel.getRehabilitationGoals()
    }

    override fun onDestroy() {
        super.onDestroy()
        ww?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Relies on initObserver having created the timer during initOnCreate.
        timer!!.stopTimer()
        mainHandler.removeCallbacksAndMessages(null)
        HomeActivity.mOnCurrentEcgListener = null
    }

    private fun initObserver() {
        // The timer calls back into run(), which drives the per-second and per-minute bookkeeping.
        timer = TimerUtils().apply {
            setTimerTaskListener(this@RehabilitationActivity)
        }
        rehabilitationModel.rehabilitationGoalsRes.observe(this) { data ->
            if (data != null) {
                // The range is applied only when both bounds are present, so minTarget and
                // maxTarget are never half-set.
                if (data.minTarget != null && data.maxTarget != null) {
                    findViewById<TextView>(R.id.tvHeartSuggest).setText("${data.minTarget}-${data.maxTarget}")
                    minTarget = data.minTarget!!
                    maxTarget = data.maxTarget!!
                }
                if (data.target != null) {
                    findViewById<TextView>(R.id.tvGoals).setText("运动时长目标：${data.target}分钟")
                    timeTarget = data.target!!
                }
            }
        }
        // Updates only the status widgets; mainHandler rewrites the same widgets for each sample.
        ecgDevicesViewModel.connectModel.observe(this) {
            if (it == null) return@observe
            println("DetailEcgFragment it:" + JsonUtils.toJsonString(it))
            connectStatus = it.connectStatus
            if (connectStatus == 2) {
                findViewById<TextView>(R.id.tvStatus).text = "连接"
                findViewById<TextView>(R.id.tvStatus).setTextColor(
                    resources.getColor(
                        R.color.color_00C586
                    )
                )
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_connect)
            } else {
                findViewById<TextView>(R.id.tvStatus).text = "断开"
                findViewById<TextView>(R.id.tvStatus).setTextColor(
                    resources.getColor(
                        R.color.color_999999
                    )
                )
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_disconnect)
            }
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvMeasure).setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            val currentEcgModel = ecgDevicesViewModel.currentEcg.value
            // In this code, isLose true means the sample is usable, so a missing current ECG model
            // counts as not worn.
            val isLose = currentEcgModel?.run { isLose } ?: false
            if (isFlag) {
                isFlag = false
                //完成监测
                onMeasure()
                // A finishing press first closes the partial minute through onMeasure, then
                // uploads.
                upLoad()
            } else {
                // Starting requires a connected device and a usable current sample; either failure
                // shows a toast and leaves isFlag false.
                if (connectStatus != 2) {
                    ToastNewUtils.showToast("请先连接心电仪")
                    return@setOnClickListener
                }
                if (!isLose) {
                    ToastNewUtils.showToast("请正确佩戴心电仪")
                    return@setOnClickListener
                }
                // Registers for samples; upLoad and onDestroy set this back to null.
                HomeActivity.mOnCurrentEcgListener = this@RehabilitationActivity
                isFlag = true
                uploaded.set(false)
                findViewById<TextView>(R.id.tvMeasure).text = "完成测量"
                findViewById<TextView>(R.id.tvMeasure).setBackgroundResource(R.drawable.shape_orange_circle_corner)
                timer?.startTimerDelay(1000, 0)
                startTime = TimeUtil.getCurTimeByYYYY(System.currentTimeMillis())
            }
        }
    }

    /**
     * Draws the waveform point immediately and passes isLose and hr to mainHandler in a Bundle, so
     * the text and status updates run on the main looper.
     */
    override fun onEcg(isLose: Boolean, ecg: Int, hr: Int) {
        findViewById<HeartView>(R.id.heartView).offer(ecg)
        val msg = Message.obtain()
        val bundle = Bundle()
        bundle.putBoolean("isLose", isLose)
        bundle.putInt("hr", hr)
        msg.data = bundle
        mainHandler.sendMessage(msg)
    }

    /**
     * Handles each forwarded sample: it records the heart rate only when connected and the sample
     * is usable, otherwise it shows the drop-off or disconnected status.
     */
    var mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint(
            "UseCompatLoadingForDrawables",
            "SetTextI18n"
        )
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val data = msg.data
            val isLose = data?.getBoolean("isLose") ?: false
            val hr = data?.getInt("hr") ?: 0

            if (connectStatus == 2) {
                if (isLose) {
                    // The lock is held only around heartsTemp; heartsTotals is a copy-on-write
                    // list and is not added to under the lock.
                    lock.lock()
                    heartsTemp.add(hr)
                    lock.unlock()
                    heartsTotals.add(hr)
                    findViewById<TextView>(R.id.tvCurrent).text = "" + hr
                    findViewById<TextView>(R.id.tvStatus).text = "连接"
                    findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                            R.color.color_00C586
                        )
                    )
                    findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_connect)

                    // A value of 0 means unset, so the first reading becomes both max and min, for
                    // example 80, and later readings then widen the range.
                    if (max == 0) {
                        max = hr
                    } else {
                        if (max < hr) max = hr
                    }
                    if (min == 0) {
                        min = hr
                    } else {
                        if (min > hr) min = hr
                    }
                } else {
                    findViewById<TextView>(R.id.tvCurrent).text = "--"
                    findViewById<TextView>(R.id.tvStatus).text = "脱落"
                    findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                            R.color.color_ffab61
                        )
                    )
                    findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_drop)
                }
            } else {
                findViewById<TextView>(R.id.tvStatus).text = "断开"
                findViewById<TextView>(R.id.tvStatus).setTextColor(
                    resources.getColor(
                        R.color.color_999999
                    )
                )
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ecg_device_disconnect)
            }
        }
    }

    @SuppressLint("DefaultLocale")
    fun getTimeData(): String {
        // Splits elapsed seconds into zero-padded hours, minutes and seconds, for example 3725
        // gives 01:02:05.
        val hour = sencend / 3600
        val minute = sencend % 3600 / 60
        val second = sencend % 3600 % 60
        val str = (if (hour <= 9) "0$hour" else hour.toString()) + ":" +
                (if (minute <= 9) "0$minute" else minute.toString()) + ":" +
                (if (second <= 9) "0$second" else second.toString())

        return str
    }

    override fun run() {
        onMinMeasure()
    }

    var hrCount = 0                     // 连续无心率数据的次数
    /**
     * Called once per tick; only every 60th tick does the minute work below, using the same steps
     * as onMeasure.
     */
    fun onMinMeasure() {
        sencend++
        mainHandler.post {
            findViewById<TextView>(R.id.tvTime).text = getTimeData()
        }

        if (sencend % 60 == 0) {
            lock.lock()
            hearts.addAll(heartsTemp)
            heartsTemp.clear()
            // An empty minute counts toward hrCount and any non-empty minute resets it, so three
            // empty minutes in a row end the session.
            if (hearts.size == 0) {
                hrCount++
            } else {
                hrCount = 0
            }
            if (hrCount == 3) {             // 连续三次无心率数据则结束检测
                LogUtils.i("一分钟：最大心率：" + "三次导联脱落")
                // The lock must be released before upLoad on every early return, or later handler
                // messages would block on heartsTemp.
                lock.unlock()
                upLoad()
                return
            }
            time++
            var avg = calculateAverage(hearts)
            // With a range of 60-120, an average of 130 adds to upperTime and 0 adds to lowerTime;
            // with unloaded goals (-1), any average of 0 or more counts as upper.
            if (avg <= maxTarget && avg >= minTarget) {
                standardTime++
            } else if (avg > maxTarget) {
                upperTime++
            } else if (avg < minTarget) {
                lowerTime++
            }

            if (data == "") {
                data = "" + avg
            } else {
                data = "$data,$avg"
            }
            motionTime++
            if (motionTime == timeTarget) {
                lock.unlock()
                upLoad()
                LogUtils.i("一分钟：最大心率：" + "运动时长等于目标时长" + motionTime)
                return
            }
            LogUtils.i(
                "一分钟：最大心率：" + max + " 最小心率：" + min + " 平均心率" + data + " 达标时长：" + standardTime + "心率数组：" + hearts.size + "超过上限：" + upperTime
                        + " 低于下限心率分钟:" + lowerTime + "目标时长" + timeTarget + "运动时长：" + motionTime
            )

            // Clearing hearts starts the next minute's average from fresh readings.
            hearts.clear()
            lock.unlock()
        }
    }

    /**
     * Performs the same minute step as onMinMeasure but unconditionally, closing the current
     * partial minute when the user finishes.
     */
    fun onMeasure() {
        sencend++
        mainHandler.post {
            findViewById<TextView>(R.id.tvTime).text = getTimeData()
        }

        lock.lock()
        hearts.addAll(heartsTemp)
        heartsTemp.clear()
        if (hearts.size == 0) {
            hrCount++
        } else {
            hrCount = 0
        }
        if (hrCount == 3) {             // 连续三次无心率数据则结束检测
            LogUtils.i("一分钟：最大心率：" + "三次导联脱落")
            lock.unlock()
            upLoad()
            return
        }
        time++
        var avg = calculateAverage(hearts)
        if (avg <= maxTarget && avg >= minTarget) {
            standardTime++
        } else if (avg > maxTarget) {
            upperTime++
        } else if (avg < minTarget) {
            lowerTime++
        }

        if (data == "") {
            data = "" + avg
        } else {
            data = "$data,$avg"
        }
        motionTime++
        if (motionTime == timeTarget) {
            lock.unlock()
            upLoad()
            LogUtils.i("一分钟：最大心率：" + "运动时长等于目标时长" + motionTime)
            return
        }
        LogUtils.i(
            "一分钟：最大心率：" + max + " 最小心率：" + min + " 平均心率" + data + " 达标时长：" + standardTime + "心率数组：" + hearts.size + "超过上限：" + upperTime
                    + " 低于下限心率分钟:" + lowerTime + "目标时长" + timeTarget + "运动时长：" + motionTime
        )

        hearts.clear()
        lock.unlock()
    }

    var lock: ReentrantLock = ReentrantLock()
    /**
     * Integer mean of the list, for example 70, 75 and 81 give 226/3 = 75; an empty list gives 0.
     */
    private fun calculateAverage(marks: CopyOnWriteArrayList<Int>): Int {
        var sum = 0
        synchronized(RehabilitationActivity::lock) {
            if (marks.isNotEmpty()) {
                for (mark in marks) {
                    sum += mark
                }
                return sum / marks.size
            } else {
                return 0
            }
        }
    }

    override fun clickLeft() {
    }

    override fun clickRight(content: String) {
    }

    override fun onDismiss() {
    }

    /**
     * This dialog callback leaves the measurement screen for the history screen.
     */
    override fun onCancle() {
        startActivity(Intent(this, RehabilitationHistory::class.java))
        finish()
    }

    // 上传数据
    fun upLoad() {
        // A second finishing path, such as a timeout after a manual finish, returns here without
        // sending again.
        if (!uploaded.compareAndSet(false, true)) return
        timer!!.stopTimer()
        // Stops sample delivery before the snapshot, so the averaged totals no longer change.
        HomeActivity.mOnCurrentEcgListener = null
        avg = calculateAverage(heartsTotals)
        val addRehabilitation = AddRehabilitation()
        if (timeTarget != -1) addRehabilitation.timeTarget = timeTarget
        if (minTarget != -1) addRehabilitation.minTarget = minTarget
        if (maxTarget != -1) addRehabilitation.maxTarget = maxTarget
        addRehabilitation.min = min
        addRehabilitation.max = max
        addRehabilitation.avg = avg
        addRehabilitation.data = data
        addRehabilitation.motionTime = motionTime
        addRehabilitation.standardTime = standardTime
        addRehabilitation.startTime = startTime
        addRehabilitation.upperTime = upperTime
        addRehabilitation.lowerTime = lowerTime
        // Only after the model reports completion does the activity open the detail screen with
        // the submitted record and finish.
        rehabilitationModel.addRehabilitation(addRehabilitation) {
            startActivity(
                Intent(this, RehabilitationDetailActivity::class.java)
                    .putExtra("addRehabilitation", addRehabilitation)
                    .putExtra("flag", 1)
            )
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rehabilitation
    }
}
