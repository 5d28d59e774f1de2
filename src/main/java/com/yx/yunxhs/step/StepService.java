/*
 * Runs as a foreground service that listens to the hardware step-counter sensor, shows today's
 * step count in a notification and submits the count through MineViewModel. onCreate schedules a
 * daily alarm to StepZeroAlarmReceiver at the next midnight. onStartCommand builds the
 * notification from the stored step count, registers a StepCounter listener and starts a 15-minute
 * timer that submits the count and restarts itself. currentStep is shared by the sensor callback,
 * the notification and each submission. Bound clients can also force a submission through
 * MyStepBinder, and onDestroy stops the timer and unregisters the sensor.
 */
package com.yx.yunxhs.step;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.veltatix.xlib.widgets.CustomCountDownTimer;
import com.yx.yunxhs.R;
import com.yx.yunxhs.biz.mine.data.MineViewModel;
import com.yx.yunxhs.biz.mine.data.MonitorStep;
import com.yx.yunxhs.biz.services.ConstantData;
import com.yx.yunxhs.biz.services.step.StepUtils;
import com.yx.yunxhs.newbiz.activity.HomeActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 计步服务
 */
public class StepService extends Service {
    public static final String INTENT_ALARM_0_SEPARATE = "intent_alarm_0_separate";
    public static final String INTENT_BOOT_COMPLETED = "intent_boot_completed";
    /**
     * Passed to registerListener as the sampling period; 0 equals
     * SensorManager.SENSOR_DELAY_FASTEST.
     */
    private static final int SAMPLING_PERIOD_US = 0;

    private SensorManager mSensorManager;
    private StepCounter mStepCounter;

    private Intent nfIntent;            // 通知栏点击启动的Intent
    private boolean mIsSeparate = false;// 是否按0点拆分一天的步数统计
    private boolean mIsBoot = false;    // 是否是开机启动的服务

    /**
     * Request code for the alarm PendingIntent; it starts at 0 on each new service instance, so a
     * recreated service reuses code 0 and its alarm replaces the earlier one.
     */
    private int alarmCount;
    private Notification.Builder builder;
    /**
     * Latest known step total, seeded from StepSPHelper and then updated by the sensor callback.
     */
    private int currentStep;

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        initAlarm();
    }

    private MineViewModel mineViewModel;
    {
        mineViewModel = new MineViewModel();
    }
    private long uploadCountDownTime = 1000 * 60 * 15; // 15 min
    /**
     * onTick does nothing; onFinish calls startCountDown, which submits the steps and starts the
     * timer again, so submissions repeat every 15 minutes.
     */
    private CustomCountDownTimer uploadTimer = new CustomCountDownTimer(uploadCountDownTime, 1000L) {

        @Override
        public void onTick(long timeRemaining) {

        }

        @Override
        public void onFinish() {
            startCountDown();
        }
    };

    NotificationManager notificationManager;

    /**
     * Submits first and then starts the timer, so each start command uploads at once as well as
     * after each interval.
     */
    private void startCountDown(){
        updateStep();
        uploadTimer.start();
    }
    private void updateStep() {
        // The value from StepUtils.calcStepConversion is divided by 1000.0, so a result of 2500 is
        // sent as 2.5.
        MonitorStep monitorStep = new MonitorStep(Long.valueOf(currentStep),
                Double.valueOf(StepUtils.calcStepConversion(currentStep))/1000.0
        );
        // 提交步数
        mineViewModel.upsertPatientMonitorStep(monitorStep);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be assigned before setStepBuilder, which posts through this manager.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later require a channel. The channel id must be the same on the builder and
        // on the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this.getApplicationContext(), ConstantData.CHANNEL_ID);
            NotificationChannel channel = new NotificationChannel(ConstantData.CHANNEL_ID, ConstantData.CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(ConstantData.CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this.getApplicationContext());
        }
        nfIntent = new Intent(this, HomeActivity.class);
        // Seeds the count from storage so the first notification shows a number before any sensor
        // event arrives.
        currentStep = (int)StepSPHelper.getCurrentStep(getApplicationContext());
        setStepBuilder();
        // Uses the same id as in setStepBuilder, so later step updates replace this
        // foreground notification.
        startForeground(ConstantData.NOTIFY_ID, builder.build());

        // A sticky restart can deliver a null intent; the flags then keep their previous values.
        if (intent != null) {
            mIsSeparate = intent.getBooleanExtra(INTENT_ALARM_0_SEPARATE, false);
            mIsBoot = intent.getBooleanExtra(INTENT_BOOT_COMPLETED, false);
        }

        startStepDetector();
        startCountDown();

        return START_STICKY;
    }

    private void setStepBuilder() {
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                .setContentTitle("今日步数" + currentStep + "步") // 设置下拉列表里的标题
                .setSmallIcon(R.mipmap.notify) // 设置状态栏内的小图标
                .setContentText("加油，要记得勤加运动哦"); // 设置上下文内容

        Notification notification = builder.build(); // 获取构建好的Notification
        notificationManager.notify(ConstantData.NOTIFY_ID, notification);
    }

    private void startStepDetector() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // API 19
            // Without the sensor, support is stored as false and no listener is registered, but
            // the timer still submits the stored count.
            if (getStepCounter()) {
                addStepCounterListener();
            } else {
                StepSPHelper.setSupportStep(this, false);
            }
        } else {
            StepSPHelper.setSupportStep(this, false);
        }
    }

    private boolean getStepCounter() {
        Sensor countSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        boolean isFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
        // Both the sensor object and the declared system feature are required.
        return countSensor != null && isFeature;
    }

    private void addStepCounterListener() {
        StepSPHelper.setSupportStep(this, true);
        // Repeated start commands reuse the existing counter and only pass it the new flags, so no
        // second listener is registered.
        if (mStepCounter != null) {
            mStepCounter.setZeroAndBoot(mIsSeparate, mIsBoot);
            return;
        }

        Sensor countSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        mStepCounter = new StepCounter(getApplicationContext(), mIsSeparate, mIsBoot);
        mStepCounter.setOnStepChangeListener(new StepCounter.OnStepChangeListener() {
            @Override
            public void stepChange(int step) {
                // The notification is rebuilt only when the total actually changes.
                if(currentStep != step){
                    currentStep = step;
                    setStepBuilder();
                }
            }
        });
        mSensorManager.registerListener(mStepCounter, countSensor, SAMPLING_PERIOD_US);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose methods act on this service instance.
        return new MyStepBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        uploadTimer.stop();
        if (mStepCounter != null) {
            mSensorManager.unregisterListener(mStepCounter);
            mStepCounter = null;
        }
        super.onDestroy();
    }

    public void initAlarm() {
        Intent intent = new Intent(this, StepZeroAlarmReceiver.class);
        intent.setAction("alarm_0_separate");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, alarmCount++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The alarm uses the elapsed-realtime clock, so the wall-clock target is converted to an
        // offset from this value.
        long firstTime = SystemClock.elapsedRealtime(); // 开机之后到现在的运行时间(毫秒数)
        long systemTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Hour, minute, second and millisecond are then zeroed in the GMT+8 zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 选择的定时时间
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (systemTime > selectTime) {
            // At 15:00, the zeroed time is 9 hours earlier today, so one day is added to reach the
            // next midnight.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }

        // With 100000 ms since boot and 9 hours to midnight, alarmTime is 100000 + 32400000 =
        // 32500000.
        long alarmTime = firstTime + (selectTime - systemTime);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Fires every INTERVAL_DAY on the elapsed clock and wakes the device; an equal
            // PendingIntent replaces any alarm already set with it.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime
                    , AlarmManager.INTERVAL_DAY, alarmIntent); // 每隔一天执行一次
        }
    }

    private void upsertPatientMonitorStep(MonitorStep monitorStep) {
    }


    public class MyStepBinder extends Binder {
        /**
         * Submits the current count immediately; any exception is printed rather than passed to
         * the caller.
         */
        public void updateStepCount(){
            try{
                System.out.println("MyStepBinder updateStepCount");
                updateStep();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
