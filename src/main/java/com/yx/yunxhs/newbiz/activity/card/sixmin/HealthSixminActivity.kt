/*
 * Runs a six-minute walking test screen: a six-second start countdown, then a six-minute test
 * timer during which heart-rate samples arrive through onEcg and step-detector events add to a
 * running step count. When the start countdown finishes, it starts testTimer and registers the
 * activity as HomeActivity.mOnCurrentEcgListener. connectStatus, fed by the view model's
 * connectModel, decides whether onEcg keeps a sample. Each tick of testTimer updates the clock
 * and, once per new minute, plays a voice clip and appends that minute's average heart rate to
 * data. When the test ends, the results are copied into HealthSixminStepTwoActivity.addSixMinBean
 * and that screen is opened.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.annotation.SuppressLint
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.content.Intent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.widgets.CustomCountDownTimer
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.SixCurrentEcgListener
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.biz.services.step.StepUtils
import com.yx.yunxhs.common.utils.PlayVoiceFromAssets
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.utils.LogUtils
import kotlinx.android.synthetic.main.activity_health_six_min.*

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

/**
 * 六分钟测试
 */
class HealthSixminActivity : BaseActivity(),
    SensorEventListener, SixCurrentEcgListener {
    companion object {
        private const val TOTAL_TIME = 6 * 60 * 1000L // 总时长（6分钟）
        private const val SCREEN_COUNTDOWN_TIME = 6 * 1000L // 开始倒计时时长（6秒）
        private const val TIME_GAP_POINT = 60L
    }

    override fun getLayoutId(): Int
        = R.layout.activity_health_six_min

    private val testCountDownTime = TOTAL_TIME
    private val countDownTime = SCREEN_COUNTDOWN_TIME

    //实时计算器
    var hearts = CopyOnWriteArrayList<Int>()
    /**
     * Samples taken since the last per-minute summary; onMinMeasure moves them into hearts,
     * averages them, then clears both lists.
     */
    var heartsTemp = CopyOnWriteArrayList<Int>()
    /**
     * Every accepted sample across the whole test; it is averaged once in testTimer's onFinish to
     * give avg.
     */
    var heartsTotals = CopyOnWriteArrayList<Int>()
    /**
     * 0 means no sample yet, so onEcg replaces it with the first reading rather than comparing
     * against it.
     */
    var min: Int = 0 // 最小
    var max: Int = 0 // 最大
    var avg: Int = 0 // 平均
    var stepNum: Int = 0 // 步数
    var walkDistance: Int = 0 // 行走距离
    var startTime: String? = null // 测试开始时间

    /**
     * Comma-separated per-minute averages: a first minute averaging 72 gives "72", and a second
     * averaging 80 then gives "72,80".
     */
    var data: String = ""
    /**
     * Held around the move, average and clear steps in onMinMeasure.
     */
    var lock: ReentrantLock = ReentrantLock()
    /**
     * Sum of the values from every step-detector event received since registration.
     */
    private var nowStepCount: Int = 0 //总步数

    /**
     * Starts at 0, so the first clip plays when the computed minute reaches 1.
     */
    private var lastMin = 0 // 上次播放语音时的分钟数
    private var lastRecordStepCount = 0 // 上次播放语音时的步数
    // 设备连接状态
    var connectStatus: Int = 0
    //传感器管理对象
    private var sensorManager: SensorManager? = null
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    /**
     * initShow sets placeholders and requests the step permission, startCountDown starts the
     * six-second countdown, and initListener wires the clicks and the connection observer. The
     * keep-screen-on flag is cleared in onDestroy.
     */
    override fun initOnCreate() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initShow()
        startCountDown()
        initListener()
    }

    /**
     * Only the right button finishes the activity; the other callbacks do nothing.
     */
    private val onNormalDialogListener = object : OnNormalDialogListener {

        override fun clickLeft() {

        }

        override fun clickRight() {
            finish()
        }

        override fun onCancle() {

        }

        override fun onDismiss() {

        }
    }

    /**
     * Samples are used only while connectStatus is 2. When isLose is true, hr goes into both lists
     * and updates the extremes. For example, readings of 75 then 90 leave max at 90 and min at 75.
     * Otherwise the display shows "--".
     */
    override fun onEcg(isLose: Boolean, ecg: Int, hr: Int) {
        if (connectStatus == 2) {
            if (isLose) {
                heartsTemp.add(hr)
                heartsTotals.add(hr)
                bvutHeartRate.setValueText(hr.toString())
                if (max == 0) {
                    max = hr
                } else if (max < hr) {
                    max = hr
                }
                if (min == 0) {
                    min = hr
                } else if (min > hr) {
                    min = hr
                }
            } else {
                bvutHeartRate.setValueText("--")
            }
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        // The exit confirmation opens on a long press, not a short click.
        btnSubmit.setOnLongClickListener {
            showExitDialog()
            true
        }
        // Null updates are ignored; any other update just stores its connectStatus for onEcg to
        // check.
        ecgDevicesViewModel.connectModel.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            System.out.println("DetailEcgFragment it:${JsonUtils.toJsonString(it)}")
            connectStatus = it.connectStatus
        })
    }

    private fun showExitDialog() {
        val normalDialogConfig = NormalDialogConfig(
            "是否退出评测",
            "否",
            "是"
        )
        NormalCenterDialog.newInstance(normalDialogConfig).apply {
            this.setOnNormalDialogListener(onNormalDialogListener)
            this.show(supportFragmentManager)
        }
    }

    /**
     * Runs for 6000 ms with 500 ms ticks. onTick shows whole seconds left, so 5500 ms shows 5.
     */
    private val customCountDownTimer by lazy {
        object : CustomCountDownTimer(countDownTime, 500L) {
            /**
             * Hides the countdown page, starts the six-minute timer, begins receiving ECG
             * callbacks and records the start time.
             */
            override fun onFinish() {
                initBaseConfig()
                findViewById<ConstraintLayout>(R.id.clTestPage).isVisible = false
                testTimer.start()
                HomeActivity.mOnCurrentEcgListener = this@HealthSixminActivity
                startTime = TimeUtil.getCurTimeByYYYY(System.currentTimeMillis())
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tvTimer).text = (millisUntilFinished / 1000).toInt().toString()
            }
        }
    }

    /**
     * The static listener is cleared only if it still points at this activity. Reading the lazy
     * timers here creates them if they were never started.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (HomeActivity.mOnCurrentEcgListener === this) {
            HomeActivity.mOnCurrentEcgListener = null
        }
        try {
            PlayVoiceFromAssets.release()
            testTimer.stop()
            customCountDownTimer.stop()
            sensorManager?.unregisterListener(this)
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The minute is 5 minus the whole minutes left. At 359500 ms it is 0, so nothing plays; at
     * 299500 ms it is 1, so "min_01" plays; at 59500 ms it is 5. Because of lastMin, each minute
     * plays once.
     */
    private fun playVoice(millisUntilFinished: Long) {
        // 当前测试时间（分）
        val min: Int = 5 - (((millisUntilFinished / 1000 / 60))).toInt()
        // 当前时间点已经播放过了
        if (min <= lastMin) return
        lastMin = min
        lastRecordStepCount = nowStepCount
        onMinMeasure()
        LogUtils.i(">>>>>>>>>>>>" + min + " " + (lastMin) + " " + nowStepCount)
        PlayVoiceFromAssets.playMusic("min_0${min}")
    }

    /**
     * This runs after each voice minute and once more when the test finishes, so data gets up to
     * six entries. A minute with no samples appends 0.
     */
    fun onMinMeasure() {
        lock.lock()
        hearts.addAll(heartsTemp)
        heartsTemp.clear()
        val avg = calculateAverage(hearts)
        if (data == "") {
            data = avg.toString()
        } else {
            data = data + "," + avg.toString()
        }
        LogUtils.i("一分钟：" + "最大心率：" + max + " 最小心率：" + min + " 平均心率${data}" + "心率数组：" + hearts.size)
        hearts.clear()
        lock.unlock()
    }


    /**
     * Uses integer division, so [70, 75] gives 145 / 2 = 72. An empty list gives 0.
     */
    private fun calculateAverage(marks: CopyOnWriteArrayList<Int>): Int {
        synchronized(HealthSixminActivity::lock) {
            var sum = 0
            for (mark in marks) {
                sum += mark
            }
            return if (marks.isNotEmpty()) sum / marks.size else 0
        }
    }

    /**
     * The "min_00" clip plays as the six-second countdown starts.
     */
    private fun startCountDown() {
        customCountDownTimer.start()
        PlayVoiceFromAssets.playMusic("min_00")
        ImmersionBar.with(this).statusBarColor(R.color.color_ff59c18b).init()
        findViewById<ConstraintLayout>(R.id.clTestPage).isVisible = true
    }

    /**
     * Runs for 360000 ms with 500 ms ticks; each tick refreshes the clock and checks whether a
     * voice minute is due.
     */
    private val testTimer by lazy {
        object : CustomCountDownTimer(testCountDownTime, 500L) {
            override fun onFinish() {
                println("testTimer onFinish")
                PlayVoiceFromAssets.playMusic("min_06")
                // This closes the last minute's average before the results are copied.
                onMinMeasure()
                findViewById<FrameLayout>(R.id.flMask).isVisible = true
                stepNum = nowStepCount
                // Distance comes from StepUtils' conversion of the final step count, truncated to
                // an Int.
                walkDistance = StepUtils.calcStepConversion(nowStepCount).toInt()
                avg = calculateAverage(heartsTotals)
                // The shared bean is filled before the next screen starts, so that screen reads
                // these values.
                HealthSixminStepTwoActivity.addSixMinBean.run {
                    this.walkDistance = this@HealthSixminActivity.walkDistance
                    stepNum = this@HealthSixminActivity.stepNum
                    startTime = this@HealthSixminActivity.startTime
                    min = this@HealthSixminActivity.min
                    max = this@HealthSixminActivity.max
                    avg = this@HealthSixminActivity.avg
                    data = this@HealthSixminActivity.data
                }
                startActivity(
                    Intent(
                        this@HealthSixminActivity,
                        HealthSixminStepTwoActivity::class.java
                    ).putExtra("flag", 2)
                )
                finish()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                countDownTimeText(millisUntilFinished)
                playVoice(millisUntilFinished)
            }
        }
    }

    /**
     * Formats as zero-padded mm:ss; for example, 125500 ms gives s = 125 and "02:05".
     */
    private fun countDownTimeText(time: Long) {
        val s = (time / 1000).toInt()
        findViewById<TextView>(R.id.tvTime).text = "${if (s / 60 < 10) "0${s / 60}" else s / 60}:${if (s % 60 < 10) "0${s % 60}" else s % 60}"
    }

    private fun initShow() {
        bvutHeartRate.setValueText("--")
        bvutWalkDistance.setValueText("--")
        bvutStepCount.setValueText("--")
        startStepService()
    }

    /**
     * The step detector is registered only after ACTIVITY_RECOGNITION is granted. If it is denied,
     * steps and distance stay at "--".
     */
    private fun startStepService() {
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.ACTIVITY_RECOGNITION")
            .onGranted {
                println(" onGranted")
                getStepDetector()
            }
            .onDenied {
                println(" onDenied")
            }
            .start()
    }

    /**
     * 获取传感器实例
     */
    private fun getStepDetector() {
        if (sensorManager != null) {
            sensorManager = null
        }
        // 获取传感器管理器的实例
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // The step-detector sensor reports one event per detected step.
        val countSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        sensorManager?.registerListener(
            this, countSensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    /**
     * 当传感器精度改变时回调该方法，一般无需处理
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        println("onAccuracyChanged accuracy:${accuracy}")
    }

    /**
     * 当传感器检测到的数值发生变化时就会调用这个方法获取最新步数
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        // Each step-detector event carries 1.0, so each event adds one step.
        val tempStep: Int = event.values[0].toInt()
        nowStepCount += tempStep
        println("onSensorChanged tempStep:$tempStep")
        refreshStep()
    }

    /**
     * Called after every step event, so distance is recomputed from the full count each time.
     */
    private fun refreshStep() {
        // 刷新步数显示
        bvutStepCount.setValueText("${nowStepCount}")
        // 刷新距离显示
        bvutWalkDistance.setValueText("${StepUtils.calcStepConversion(nowStepCount).toInt()}")
    }
}
