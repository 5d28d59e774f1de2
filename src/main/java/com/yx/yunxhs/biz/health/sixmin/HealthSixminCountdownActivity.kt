/*
 * Runs a six-minute walk assessment. Dialogs collect BORG scores and blood pressure before the
 * walk, a short on-screen countdown precedes a six-minute walk timer, and after the walk the same
 * dialog types collect post-walk values before the report is submitted. Steps come from the
 * step-detector sensor, which adds to nowStepCount, and heart rate arrives through onEcg. As the
 * walk timer crosses each minute mark, playVoice appends a per-minute detail item to
 * sixminReportSaveRequest, and walkTimer.onFinish appends the sixth. submitData sends everything
 * gathered in evaluation6minWalkVo and closes the screen only when the save succeeds.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.CustomCountDownTimer
import com.veltatix.xlib.widgets.dialog.OnBloodPressureCallback
import com.veltatix.xlib.widgets.dialog.OnBorgDialogConfirmCallback
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.utils.LogUtils
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.Evaluation6minWalkVo
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.biz.health.data.SixminMockData
import com.yx.yunxhs.biz.health.data.SixminReportSaveRequest
import com.yx.yunxhs.biz.health.detail.SixCurrentEcgListener
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.biz.services.step.StepUtils
import com.yx.yunxhs.common.utils.PlayVoiceFromAssets
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.home.BottomValueUnitText
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminHistoryReportActivity

class HealthSixminCountdownActivity : BaseActivity(), SensorEventListener, SixCurrentEcgListener {
    companion object {
        private const val KEY_SIXMIN_TYPE = "KEY_SIXMIN_TYPE"
        /**
         * Length of the pre-walk countdown in milliseconds, shown as whole seconds by
         * customCountDownTimer.
         */
        private const val SCREEN_COUNTDOWN_TIME = 6000L
        /**
         * 6 × 60 × 1000 = 360000 ms, the length of walkTimer.
         */
        private const val TOTAL_TIME = 6 * 60 * 1000L
        /**
         * Seconds per minute, used by playVoice to turn the remaining time into a minute index.
         */
        private const val TIME_GAP_POINT = 60L
         /**
          * Kept in the companion, so it outlives any one instance; initListener sets it to this
          * activity and onDestroy clears it to null.
          */
         var mOnCurrentEcgListener:SixCurrentEcgListener?=null
        /**
         * The initiateType is stored under KEY_SIXMIN_TYPE and read lazily by mInitiateType.
         */
        fun goToPage(context: Context, initiateType: Int) {
            val intent = Intent(context, HealthSixminCountdownActivity::class.java)
            intent.putExtra(KEY_SIXMIN_TYPE, initiateType)
            context.startActivity(intent)
        }
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            fitSystemWindow = false,
            statusBarColor = R.color.colors_ffffffff,
            navigationBarColor = R.color.colors_ffffffff,
            statusBarDarkFont = true,
            navigationBarDarkFont = true
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_health_sixmin_countdown

    /**
     * initListener runs first so the listener and buttons are ready before initShow opens the
     * first dialog and requests the step permission; onDestroy clears the keep-screen-on flag.
     */
    override fun initOnCreate() {
        initListener()
        initShow()
        initObserver()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun initShow() {
        findViewById<BottomValueUnitText>(R.id.bvutHeartRate).setValueText("--")
        findViewById<BottomValueUnitText>(R.id.bvutWalkDistance).setValueText("--")
        findViewById<BottomValueUnitText>(R.id.bvutStepCount).setValueText("--")

        // The mask covers the test page while the pre-walk dialogs are open; onBloodBeforeListener
        // hides it.
        findViewById<FrameLayout>(R.id.flMask).visibility = View.VISIBLE
        // The first step of the pre-walk chain: confirming it opens beforeBloodPressure, and that
        // result starts the countdown.
        borgBeforeDialog.show(supportFragmentManager)
        startStepService()
    }

    private fun initListener() {
        mOnCurrentEcgListener=this
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivHistory).setOnClickListener {
            HealthSixminHistoryReportActivity.goToPage(getMActivity())
        }
        // Only a long press opens the exit confirmation.
        findViewById<Button>(R.id.btnSubmit).setOnLongClickListener {
            showExitDialog()
            true
        }
    }

    private fun showExitDialog() {
        val dialog = NormalCenterDialog.newInstance(
            NormalDialogConfig(
                title = "是否退出评测",
                leftText = "否",
                rightText = "是"
            )
        )
        dialog.setOnNormalDialogListener(onNormalDialogListener)
        dialog.show(supportFragmentManager)
    }

    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {

        }

        // The right button ("是") leaves the screen without submitting anything.
        override fun clickRight() {
            finish()
        }

        override fun onCancle() {

        }

        override fun onDismiss() {

        }
    }

    /**
     * Falls back to TYPE_INITIATE_TYPE_2 when the extra is missing.
     */
    private val mInitiateType: Int by lazy {
        intent?.getIntExtra(KEY_SIXMIN_TYPE, HealthSixminExperimentActivity.TYPE_INITIATE_TYPE_2) ?: HealthSixminExperimentActivity.TYPE_INITIATE_TYPE_2
    }

    private fun initObserver() {
    }

    private val evaluation6minWalkVo = Evaluation6minWalkVo()

    val sixminReportSaveRequest: SixminReportSaveRequest by lazy {
        val request = SixminMockData.mockSixminReportSaveRequestEmpty(mInitiateType)
        // Fresh list that playVoice and walkTimer append one item per minute to.
        request.yxhsEvaluation6minWalkDetailVos = ArrayList()
        request
    }

    /**
     * The saved walkDistance comes from StepUtils.calcStepConversion, while the on-screen distance
     * in refreshStep is nowStepCount / 2. If the save fails, neither success nor finish runs, so
     * the screen stays open.
     */
    private fun submitData(success: () -> Unit) {
        evaluation6minWalkVo.walkDistance = StepUtils.calcStepConversion(nowStepCount)
        evaluation6minWalkVo.stepNum = nowStepCount
        sixminReportSaveRequest.yxhsEvaluation6minWalkVo = evaluation6minWalkVo
        sixminReportSaveRequest.initiateType = mInitiateType
        healthViewModel.sixminReportSave(getMActivity(), sixminReportSaveRequest) { isSuccess ->
            if (isSuccess) {
                success()
                finish()
            }
        }

    }

    private val healthViewModel: HealthViewModel by viewModels()
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()
    /**
     * Resolved only on first use, which is in onDestroy, where it clears the ECG listener.
     */
    private val initBluetooth: InitBluetooth by lazy { InitBluetooth.getInstance(getMActivity()) }

    /**
     * 第1个(运动前BORG评分)
     */
    private val borgBeforeDialog: HealthSixminSportLevelDialog by lazy {
        HealthSixminSportLevelDialog.newInstance().apply {
            setOnDialogConfirmListener(onBorgBeforeListener)
        }
    }

    /**
     * 运动后的BORG评分
     */
    val borgAfterDialog: HealthSixminSportLevelDialog by lazy {
        HealthSixminSportLevelDialog.newInstance().apply {
            setOnDialogConfirmListener(onBorgAfterListener)
        }
    }

    /**
     * 第二个（运动前血压）
     */
    private val beforeBloodPressure: HealthSixminBloodPressureDialog by lazy {
        HealthSixminBloodPressureDialog.newInstance().apply {
            onBloodPressureCallback = onBloodBeforeListener

        }
    }

    /**
     * 第四个（运动后的血压）
     */
    private val afterBloodPressure: HealthSixminBloodPressureDialog by lazy {
        HealthSixminBloodPressureDialog.newInstance().apply {
            onBloodPressureCallback = onBloodAfterListener
        }
    }


    /**
     * Cancelling any dialog in the chain goes back through onBackPressed.
     */
    private val onBorgBeforeListener = object : OnBorgDialogConfirmCallback {
        override fun onCancle() {
            onBackPressed()
        }

        // Values are stored trimmed, with trimToEmpty applied to each string.
        override fun onConfirm(musclesTired: String, breathing: String) {
            evaluation6minWalkVo.breathingBefore = StringUtils.trimToEmpty(breathing)
            evaluation6minWalkVo.musclesTiredBefore = StringUtils.trimToEmpty(musclesTired)
            beforeBloodPressure.show(supportFragmentManager)
        }
    }
    private val onBorgAfterListener = object : OnBorgDialogConfirmCallback {
        override fun onCancle() {
            onBackPressed()
        }

        override fun onConfirm(musclesTired: String, breathing: String) {
            evaluation6minWalkVo.breathingAfter = StringUtils.trimToEmpty(breathing)
            evaluation6minWalkVo.musclesTiredAfter = StringUtils.trimToEmpty(musclesTired)
            afterBloodPressure.show(supportFragmentManager)
        }
    }

    private val onBloodBeforeListener = object : OnBloodPressureCallback {
        override fun onCancle() {
            onBackPressed()
        }

        // Both strings are parsed with toInt(), which throws for text that is not a whole number.
        override fun onResult(systolicPressure: String, diatolicPressure: String, onFinish: () -> Unit) {
            evaluation6minWalkVo.systolicPressureStart = systolicPressure.toInt()
            evaluation6minWalkVo.diastolicPressureStart = diatolicPressure.toInt()
            findViewById<FrameLayout>(R.id.flMask).visibility = View.GONE

            // The no-ECG dialog is shown only when the ECG device is not connected. Dismissing it
            // finishes the activity.
            showNoEcgDialog()

            startCountDown()

            onFinish.invoke()
        }
    }
    private val onBloodAfterListener = object : OnBloodPressureCallback {
        override fun onCancle() {
            onBackPressed()
        }

        override fun onResult(systolicPressure: String, diatolicPressure: String, onFinish: () -> Unit) {
            evaluation6minWalkVo.systolicPressureEnd = systolicPressure.toInt()
            evaluation6minWalkVo.diastolicPressureEnd = diatolicPressure.toInt()

            findViewById<FrameLayout>(R.id.flMask).visibility = View.GONE

            // When Utils.isFastClick() reports a rapid repeat, the blood pressure values stay
            // stored but no second submission starts.
            if (Utils.isFastClick()) {
                return
            }

            // The dialog's onFinish runs only after a successful save.
            submitData { onFinish.invoke() }
        }
    }

    private fun showNoEcgDialog() {
        try {
            // Any exception while reading the connection state is printed and swallowed, so the
            // countdown still starts.
            val value = ecgDevicesViewModel.connectModel.value
            // status 2 means the ECG device is connected
            if (value == null || value.connectStatus != 2) {
                val dialog = HealthSixminEcgNoConnectDialog.newInstance()

                dialog.onNormalDialogListener = mNormalDialogListener
                dialog.show(supportFragmentManager)
                customCountDownTimer.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All buttons are empty; any dismissal of the no-ECG dialog closes the screen.
     */
    private val mNormalDialogListener = object : OnNormalDialogListener {


        override fun clickLeft() {

        }

        override fun clickRight() {

        }

        override fun onCancle() {

        }

        override fun onDismiss() {
            finish()
        }
    }

    /**
     * Starts the 6 s timer, plays the min_00 prompt, turns the status bar green and shows the
     * clTestPage overlay that holds tvTimer.
     */
    private fun startCountDown() {
        customCountDownTimer.start()
        PlayVoiceFromAssets.playMusic("min_00")
        ImmersionBar.with(this).statusBarColor(R.color.color_ff59c18b).init()
        findViewById<ConstraintLayout>(R.id.clTestPage).visibility = View.VISIBLE
    }

    /**
     * Ticks every 500 ms and shows whole seconds left: 5499 ms shows as 5. onFinish hides the
     * overlay and starts walkTimer.
     */
    private val customCountDownTimer by lazy {
        object : CustomCountDownTimer(countDownTime, 500L) {
            override fun onFinish() {
                initBaseConfig()
                findViewById<ConstraintLayout>(R.id.clTestPage).visibility = View.GONE
                walkTimer.start()

            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tvTimer).text=(millisUntilFinished/1000).toInt().toString()
            }
        }
    }

    /**
     * Runs for 360000 ms with 500 ms ticks; each tick updates the mm:ss text and lets playVoice
     * check for a new minute mark.
     */
    internal val walkTimer by lazy {
        object : CustomCountDownTimer(walkCountDownTime, 500L) {
            override fun onFinish() {
                println("testTimer onFinish")
                PlayVoiceFromAssets.playMusic("min_06")
                findViewById<FrameLayout>(R.id.flMask).visibility = View.VISIBLE
                // The sixth item holds the steps taken since the fifth mark. nowHr is still -1 if
                // onEcg never ran.
                sixminReportSaveRequest.yxhsEvaluation6minWalkDetailVos?.add(SixminMockData.mockItem(6, nowStepCount - lastRecordStepCount, nowHr.toString()))
                // Shows the mask and starts the post-walk chain: borgAfterDialog, then
                // afterBloodPressure, then submitData.
                borgAfterDialog.show(supportFragmentManager)

            }

            override fun onTick(millisUntilFinished: Long) {
                countDownTimeText(millisUntilFinished)
                playVoice(millisUntilFinished)
            }
        }
    }

    /**
     * The static listener is cleared first. The Bluetooth listener is cleared in its own try
     * block, so it still runs if stopping the timers or the sensor throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        mOnCurrentEcgListener = null
        try {
            PlayVoiceFromAssets.release()

            walkTimer.stop()
            customCountDownTimer.stop()
            sensorManager?.unregisterListener(this)
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            initBluetooth.setCurrentEcgListener(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //记步服务
    private fun startStepService() {
        // The sensor is registered only after the permission is granted. If it is denied, the step
        // and distance fields stay "--" and nowStepCount stays 0.
        AndPermission.with(this).runtime().permission("android.permission.ACTIVITY_RECOGNITION")
                .onGranted {
                    println(" onGranted")
                    getStepDetector()
                }
                .onDenied {
                    println(" onDenied")
                }
                .start()
    }

    private var sensorManager: SensorManager? = null


    /**
     * 注册传感器
     */
    private fun getStepDetector() {
        if (sensorManager != null) {
            sensorManager = null
        }
        // 获取传感器管理器的实例
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on devices without a step detector.
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * Running step total since the sensor was registered, which happens in initShow, so steps
     * taken before the walk starts are included.
     */
    internal var nowStepCount = 0
    /**
     * The step total at the last minute mark, subtracted to get each minute's steps.
     */
    internal var lastRecordStepCount = 0
    /**
     * The last minute index handled by playVoice, from 0 to 5.
     */
    private var lastMin = 0
    /**
     * -1 until the first onEcg call.
     */
    internal var nowHr = -1
    override fun onAccuracyChanged(sensor: Sensor, accy: Int) {
        System.out.println("onAccuracyChanged accuracy:$accy")
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        // A step-detector event carries 1.0 per detected step, so summing values[0] counts steps.
        val tempStep = event.values[0].toInt()
        nowStepCount += tempStep
        System.out.println("onSensorChanged tempStep:$tempStep")
        refreshStep()
    }

    private fun refreshStep() {

        findViewById<BottomValueUnitText>(R.id.bvutStepCount).setValueText(nowStepCount.toString())

        // The displayed distance is half the step count: 120 steps shows 60.
        findViewById<BottomValueUnitText>(R.id.bvutWalkDistance).setValueText((nowStepCount / 2).toString())
    }

     /**
      * Only hr is used here; isLose and ecg are ignored.
      */
     override fun onEcg(isLose: Boolean, ecg: Int, hr: Int) {
        nowHr = hr
        findViewById<BottomValueUnitText>(R.id.bvutHeartRate).setValueText(hr.toString())
        LogUtils.i("心率：${hr}")
    }

    internal fun playVoice(millisUntilFinished: Long) {
        // Remaining seconds divided by 60 gives full minutes left. At 359500 ms: 359 / 60 = 5, so
        // nowScale = 0, which equals the initial lastMin and does nothing. At 299500 ms: 299 / 60
        // = 4, so nowScale = 1. At 59500 ms: 0, so nowScale = 5.
        val nowScale = (5 - (millisUntilFinished / 1000 / TIME_GAP_POINT)).toInt()
        if (lastMin != nowScale) {
            lastMin = nowScale
            // The steps for this minute are the total now minus the total at the previous mark.
            // For example, 430 − 310 = 120 steps for this minute, and 430 becomes the new
            // baseline.
            val stepsAtMinuteMark = nowStepCount
            val i = stepsAtMinuteMark - lastRecordStepCount
            lastRecordStepCount = stepsAtMinuteMark
            sixminReportSaveRequest.yxhsEvaluation6minWalkDetailVos?.add(SixminMockData.mockItem(lastMin, i, nowHr.toString()))

            // Prompts min_01 to min_05 here; min_06 plays in walkTimer.onFinish.
            PlayVoiceFromAssets.playMusic("min_0$nowScale")
        }
    }

    internal val countDownTime = SCREEN_COUNTDOWN_TIME
    internal val walkCountDownTime = TOTAL_TIME
    /**
     * Formats milliseconds as zero-padded mm:ss. For example, 125000 → 125 s → 2 min 5 s →
     * "02:05".
     */
    internal fun countDownTimeText(time: Long) {
        val i = (time / 1000).toInt()

        findViewById<TextView>(R.id.tvTime).text = StringBuilder().apply {
            (i / 60).let {
                append(if (it < 10) "0$it" else it.toString())
            }
            append(":")
            (i % 60).let {
                append(if (it < 10) "0$it" else it.toString())
            }

        }.toString()
    }
}
