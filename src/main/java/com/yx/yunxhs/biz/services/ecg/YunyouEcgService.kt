/*
 * Runs a foreground service that shows one low-importance notification whose text is the JSON of
 * ecgData. onStartCommand creates the notification manager, the builder (with a channel on API 26
 * and later) and the tap intent, fills the builder through setStepBuilder, then calls
 * startForeground. The receiver registered in onCreate calls setStepBuilder again on screen, time
 * and dialog broadcasts, reposting under the same id. Until onStartCommand has set the nullable
 * fields, setStepBuilder posts nothing. checkBluetooth and turnOnBluetooth are separate helpers
 * that report the Bluetooth adapter state through toasts.
 */
package com.yx.yunxhs.biz.services.ecg

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder

import androidx.appcompat.app.AlertDialog

import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.biz.services.ConstantData.Companion.CHANNEL_ECG_ID
import com.yx.yunxhs.biz.services.ConstantData.Companion.CHANNEL_ECG_NAME
import com.yx.yunxhs.biz.services.ConstantData.Companion.NOTIFY_ECG_ID

@Deprecated("未使用")
class YunyouEcgService : Service() {

    /**
     * Read on every rebuild, so changes to its fields appear at the next broadcast that triggers
     * setStepBuilder.
     */
    val ecgData = EcgData()
    /**
     * Assigned in initBroadcastReceiver and passed to unregisterReceiver in onDestroy.
     */
    private var mInfoReceiver: BroadcastReceiver? = null
    private var builder: Notification.Builder? = null
    /**
     * Stays null until the first onStartCommand.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Wrapped in the PendingIntent, so it must be assigned before setStepBuilder runs.
     */
    private var nfIntent: Intent? = null

    /**
     * Returning null means clients cannot bind, so the service only runs when started.
     */
    override fun onBind(intent: Intent): IBinder? {
        println("YunyouEcgService onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        println("YunyouEcgService onCreate")

        // Registering here and unregistering in onDestroy keeps exactly one registration for the
        // service's lifetime.
        initBroadcastReceiver()
    }

    private fun initBroadcastReceiver() {
        //实例化过滤器并设置要过滤的广播
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SHUTDOWN)
            addAction(Intent.ACTION_USER_PRESENT)
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
            // TIME_TICK arrives every minute, so the notification is rebuilt about once a minute
            // while the receiver is registered.
            addAction(Intent.ACTION_TIME_TICK)
        }

        //注册广播
        mInfoReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                // All seven filtered actions lead to the same rebuild, and any other action is
                // ignored.
                when (intent.action) {
                    Intent.ACTION_SCREEN_OFF -> setStepBuilder()//熄屏
                    Intent.ACTION_SHUTDOWN -> setStepBuilder()
                    Intent.ACTION_USER_PRESENT -> setStepBuilder()
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> setStepBuilder()
                    Intent.ACTION_DATE_CHANGED -> setStepBuilder()
                    Intent.ACTION_TIME_CHANGED -> setStepBuilder()
                    Intent.ACTION_TIME_TICK -> setStepBuilder()
                }

            }
        }
        // TIME_TICK is only delivered to receivers registered at runtime like this, not through
        // the manifest.
        registerReceiver(mInfoReceiver, intentFilter)
    }


    /**
     * Notifying with the same NOTIFY_ECG_ID replaces the existing notification rather than adding
     * a new one.
     */
    private fun setStepBuilder() {
        //开启一个PendingIntent,点击通知的时候，直接启动HomeActivity
        builder
            ?.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
            ?.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)) // 设置下拉列表中的图标(大图标)
            ?.setContentText("今日ecg:${JsonUtils.toJsonString(ecgData)}") // 设置上下文内容
            ?.setSmallIcon(R.mipmap.ic_launcher)
            ?.setContentTitle("ecg信息更新啦哦")
        val notification = builder?.build() // 获取构建好的Notification
        notificationManager?.notify(NOTIFY_ECG_ID, notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("YunyouEcgService onStartCommand")
        // Assigned before the builder so that the channel can be created on it.
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 a notification must belong to a channel, or it is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = Notification.Builder(
                applicationContext,
                CHANNEL_ECG_ID
            )
            // 通知渠道的id
            val id = CHANNEL_ECG_ID
            // 用户可以看到的通知渠道的名字.
            val name: CharSequence = CHANNEL_ECG_NAME
            // Minimum importance gives no sound and the least prominent placement.
            val importance = NotificationManager.IMPORTANCE_MIN
            val mChannel = NotificationChannel(id, name, importance)
            // 配置通知渠道的属性
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(false)
            mChannel.setShowBadge(false)
            // Secret visibility keeps the notification off the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
            //最后在notificationmanager中创建该通知渠道
            notificationManager?.createNotificationChannel(mChannel)
            // 为该通道建立通知.
            builder?.setChannelId(id)
        } else {
            // Older releases have no channels, so the builder is created without one.
            builder = Notification.Builder(applicationContext)
        }
        nfIntent = Intent(this, HomeActivity::class.java)
        // Fills the builder before startForeground builds it, so the first notification already
        // has text and a tap target.
        setStepBuilder()
        //如果 id 为 0 ，那么状态栏的 notification 将不会显示。
        startForeground(
            NOTIFY_ECG_ID,
            builder?.build()
        )
        // If the system kills the service, START_STICKY has it recreated and onStartCommand called
        // with a null intent, which this method does not read.
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification.
        stopForeground(true)
        unregisterReceiver(mInfoReceiver)
    }

    /**
     * Set to true when the adapter is already enabled or turnOnBluetooth returns true.
     */
    private var blueToothEnable = false
    /**
     * 检测蓝牙是否打开
     */
    fun checkBluetooth() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // getDefaultAdapter returns null on devices without Bluetooth.
        if (bluetoothAdapter != null) //null代表不支持蓝牙
        {
            //蓝牙未打开
            if (!bluetoothAdapter.isEnabled) {
                AlertDialog.Builder(this)
                    .setTitle("蓝牙功能尚未打开，是否打开蓝牙")
                    .setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(
                        "确定"
                    ) { dialog, which ->
                        if (turnOnBluetooth()) {
                            ToastNewUtils.showToast("打开蓝牙成功！！")
                            // A true result from enable() only means switching on has begun, not
                            // that the adapter is on yet.
                            blueToothEnable = true
                        } else {
                            ToastNewUtils.showToast("打开蓝牙失败！！")
                        }
                    }
                    .setNegativeButton(
                        "取消"
                    ) { dialog, which -> }.show()
            } else {
                blueToothEnable = true
                ToastNewUtils.showToast("打开蓝牙成功！！")
            }
        } else {
            ToastNewUtils.showToast("该设备不支持蓝牙或没有蓝牙模块")
        }
    }

    /**
     * 打开蓝牙
     */
    fun turnOnBluetooth(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Returns false when the device has no adapter.
        return bluetoothAdapter?.enable() ?: false
    }

}
