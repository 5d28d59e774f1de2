/*
 * Shows a switch whose changes are only logged and asks for the activity-recognition runtime
 * permission. Once the permission is granted, it binds to and starts StepService. The bind result
 * is kept so that onDestroy unbinds only when binding succeeded.
 */
package com.yx.yunxhs.biz.home.step

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder

import androidx.appcompat.app.AppCompatActivity

import com.veltatix.xlib.widgets.SwitchButton
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.step.StepService

/**
 * 计步Activity
 */
@Deprecated("未使用")
class StepActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step)

        findViewById<SwitchButton>(R.id.sbCheck).setOnCheckedChangeListener { buttonView, isChecked ->
            println("sbCheck isChecked:$isChecked")
        }

        // 计步传感器权限申请
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.ACTIVITY_RECOGNITION")
            .onGranted(Action<List<String>> {
                println(" onGranted")
                // The service is bound and started only from the granted callback, so a denial
                // leaves no service running.
                setupService()
            })
            .onDenied(Action<List<String>> {
                println(" onDenied")
            })
            .start()
    }

    /**
     * Holds the return value of bindService. When it is false, no binding exists, and
     * unbindService would throw IllegalArgumentException.
     */
    private var isBindService = false
    override fun onDestroy() {
        super.onDestroy()
        if (isBindService) unbindService(conn)
    }

    private fun setupService() {
        val intent = Intent(this, StepService::class.java)
        //绑定服务
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE)
        //启动服务
        if (Build.VERSION.SDK_INT > 26) {
            // This branch runs on SDK 27 and above.
            startForegroundService(intent)
        }
        // This call runs on every SDK version, so SDK 27 and above get both start calls.
        startService(intent)
    }

    /**
     * The same instance must reach both bindService and unbindService for the unbind to match the
     * binding.
     */
    private val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                println("conn onServiceConnected name:$name")
            }

            override fun onServiceDisconnected(name: ComponentName) {
                println("conn onServiceConnonServiceDisconnectedected name:$name")
            }
        }

}
