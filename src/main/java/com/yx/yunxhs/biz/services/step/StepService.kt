/*
 * Runs a foreground service that counts today's steps from the device step counter, keeps the
 * total for each date in SPUtils as JSON, shows it in a notification and uploads it on a timer.
 * onCreate registers the broadcast receiver, starts sensor registration on its own thread, loads
 * today's stored count and uploads once before starting the ten-minute timer. onStartCommand then
 * builds the notification and moves the service to the foreground. Sensor events and broadcasts
 * all lead to saveStepData, which writes currentStep under currentDate and refreshes the
 * notification. initTodayData resets currentStep and currentDate on a day change, and each save
 * and upload reads them.
 */
package com.yx.yunxhs.biz.services.step

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder

import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.CustomCountDownTimer
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.MineRepository
import com.yx.yunxhs.biz.mine.data.MonitorStep
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.biz.services.ConstantData.Companion.CHANNEL_ID
import com.yx.yunxhs.biz.services.ConstantData.Companion.CHANNEL_NAME
import com.yx.yunxhs.biz.services.ConstantData.Companion.NOTIFY_ID

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StepService : Service(), SensorEventListener {

    private var notificationManager: NotificationManager? = null
    private var nfIntent: Intent? = null
    private var builder: Notification.Builder? = null
    /**
     * Today's total as stored and shown; initTodayData reloads it from storage, and each sensor
     * event adds its new difference to it.
     */
    private var currentStep = 0
    /**
     * Preference key for today's record, taken from TimeUtil.currentDate; while it is invalid per
     * StringUtils.isInvalid, reads return null and writes are skipped.
     */
    private var currentDate: String? = null
    /**
     * Steps since the baseline as of the previous sensor event, so each event adds only what is
     * new since then.
     */
    private var previousStepCount = 0
    /**
     * Set by the first sensor event after registration, when hasStepCount takes the raw counter
     * value as the baseline and no steps are added.
     */
    private var hasRecord = false
    private var hasStepCount = 0
    private var sensorManager: SensorManager? = null
    private var mInfoReceiver: BroadcastReceiver? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notificationManager = this
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the channel created below, or the notification is
            // not shown on O and later.
            builder = Notification.Builder(this.applicationContext, CHANNEL_ID)
            // Create the channel for the notification
            val mChannel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_MIN
            )
            // Set the Notification Channel for the Notification Manager.
            mChannel.enableLights(false)
            mChannel.setShowBadge(false)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager?.createNotificationChannel(mChannel)
            // Channel ID
            builder?.setChannelId(CHANNEL_ID)
        } else {
            builder = Notification.Builder(this.applicationContext)
        }
        nfIntent = Intent(this, HomeActivity::class.java)
        // Runs before startForeground so the builder already holds the content intent and the step
        // title when the foreground notification is built.
        saveStepData()
        // Same id as notify() in setStepBuilder, so each step update replaces this foreground
        // notification.
        startForeground(NOTIFY_ID, builder?.build())
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        initBroadcastReceiver()
        // Registers the sensor off the main thread; initTodayData and the first upload do not wait
        // for it.
        Thread { this.getStepDetector() }.start()
        initTodayData()
        startCountDown()
    }

    /**
     * 获得传感器的服务，初始化计步器
     */
    private fun getStepDetector() {
        if (sensorManager != null) {
            sensorManager = null
        }
        // 获得传感器的类型，这里获得的类型是STEP_COUNTER 步行计数器(The number of steps taken by the user
        // since the last reboot while activated)
        sensorManager = this.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null when the device has no step counter.
        val detectorSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // 注册传感器
        sensorManager?.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        val tempStep = event.values[0].toInt()
        println("onSensorChanged tempStep:$tempStep")
        // Example: baseline 1000; a reading of 1005 gives thisStepCount 5 and adds 5, then 1012
        // gives 12 and adds 12 - 5 = 7, so currentStep rises by 12 in all. The baseline stays when
        // the day changes, so later differences are added to the count that initTodayData loaded.
        if (!hasRecord) {
            hasRecord = true
            hasStepCount = tempStep
        } else {
            val thisStepCount = tempStep - hasStepCount
            currentStep += thisStepCount - previousStepCount
            previousStepCount = thisStepCount
        }
        // Saving on every event keeps storage and the notification in step with the sensor.
        saveStepData()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * 初始化广播
     */
    private fun initBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // 关闭屏幕
        filter.addAction(Intent.ACTION_SHUTDOWN)
        // 关机
        filter.addAction(Intent.ACTION_USER_PRESENT)
        // 解锁
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // 当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        // 日期修改
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        // 时间修改
        filter.addAction(Intent.ACTION_TIME_TICK)
        // 每分钟变化
        // 设置广播监听
        mInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Every listed action saves the current count; only the time-related actions also
                // check for a new day.
                when (intent.action) {
                    Intent.ACTION_SCREEN_OFF -> saveStepData()
                    Intent.ACTION_SHUTDOWN -> saveStepData()
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> saveStepData()
                    Intent.ACTION_USER_PRESENT -> saveStepData()
                    Intent.ACTION_TIME_CHANGED,
                    Intent.ACTION_DATE_CHANGED,
                    Intent.ACTION_TIME_TICK -> {
                        // Saving before isNewDay stores the last steps under the old date before
                        // initTodayData switches currentDate and reloads currentStep.
                        saveStepData()
                        isNewDay()
                    }
                }
            }
        }
        registerReceiver(mInfoReceiver, filter)
    }

    /**
     * An existing record keeps its other fields and only stepCount is overwritten; a new record
     * gets the date trimmed to empty. Both branches end in putStepData, which does nothing while
     * currentDate is invalid, and setStepBuilder runs either way.
     */
    private fun saveStepData() {
        var stepData = getStepData(currentDate)
        if (stepData == null) {
            stepData = StepData()
            stepData.curDate = StringUtils.trimToEmpty(currentDate)
            stepData.stepCount = currentStep

            putStepData(currentDate, stepData)
        } else {
            stepData.stepCount = currentStep
            putStepData(currentDate, stepData)
        }

        setStepBuilder()
    }

    /**
     * Before onStartCommand has run, builder and notificationManager are null and this does
     * nothing; afterwards reusing NOTIFY_ID replaces the foreground notification in place.
     */
    private fun setStepBuilder() {
        builder?.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
            ?.setContentTitle("今日步数${currentStep}步")
            ?.setContentText("加油，要记得勤加运动哦")
        val notification = builder?.build()
        notificationManager?.notify(NOTIFY_ID, notification)
    }

    private fun isNewDay() {
        val time = "00:00"
        // True on any tick during the minute 00:00 local time, or whenever the held date differs
        // from TimeUtil.currentDate, for example after a clock change; either way today's count is
        // reloaded from storage, or 0 if none is stored.
        if (time == SimpleDateFormat("HH:mm").format(Date()) || currentDate != TimeUtil.currentDate) {
            initTodayData()
        }
    }

    private fun putStepData(date: String?, stepData: StepData?) {
        if (StringUtils.isInvalid(date)) {
            return
        }
        // Each date is its own preference key holding that day's StepData as JSON.
        SPUtils.put(date, JsonUtils.toJsonString(stepData))
    }

    /**
     * Returns null for an invalid date, a missing or invalid stored string, or a JSON parse
     * failure, which is printed and swallowed.
     */
    private fun getStepData(date: String?): StepData? {
        try {
            if (StringUtils.isInvalid(date)) {
                return null
            }
            val json = SPUtils.getString(date, "")
            if (StringUtils.isInvalid(json)) {
                return null
            }
            return JsonUtils.fromJsonString(json, StepData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 初始化当天的日期
     */
    private fun initTodayData() {
        currentDate = TimeUtil.currentDate
        val stepData = getStepData(currentDate)
        currentStep = if (stepData != null) stepData.stepCount else 0
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消前台进程
        stopForeground(true)
        // The receiver and sensor listener are released here; the upload coroutine runs in
        // GlobalScope and is not cancelled with the service.
        unregisterReceiver(mInfoReceiver)
        sensorManager?.unregisterListener(this)
        try {
            // Any exception from stopping the timer is printed and ignored.
            uploadTimer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 业务逻辑
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //步行定时上传步数到服务
    private val uploadCountDownTime = 10 * 60 * 1000L
    /**
     * Ten-minute timer with one-second ticks that do nothing; onFinish runs startCountDown, which
     * uploads and starts the timer again, so uploads repeat in ten-minute cycles.
     */
    private val uploadTimer by lazy {
        object : CustomCountDownTimer(uploadCountDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                startCountDown()
            }
        }
    }

    /**
     * Uploads first, then starts the timer, so the first upload happens in onCreate right after
     * today's count is loaded.
     */
    private fun startCountDown() {
        updateStep()
        uploadTimer.start()
    }

    fun updateStep() {
        val monitorStep = MonitorStep()
        // calcStepConversion already divides by 100, and this divides by 1000 more; for example a
        // result of 4377.0 for 6000 steps becomes 4.377.
        monitorStep.distance = StepUtils.calcStepConversion(currentStep) / 1000
        monitorStep.steps = currentStep.toLong()
        upsertPatientMonitorStep(monitorStep)
    }

    private val mineRelativeRepo by lazy {
        MineRepository.getInstance()
    }
    fun upsertPatientMonitorStep(monitorStep: MonitorStep) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // The repository call runs on IO; the value it returns is awaited back in the launched
            // coroutine, and the result is only printed on Main.
            val result = withContext(Dispatchers.IO) {
                mineRelativeRepo.upsertPatientMonitorStep(monitorStep)
            }.await()
            launch(Dispatchers.Main) {
                println("result :${JsonUtils.toJsonString(result)}")
            }
        }
    }
}
