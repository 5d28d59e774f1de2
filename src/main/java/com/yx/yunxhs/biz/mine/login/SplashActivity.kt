/*
 * Startup screen: once the login view model has looked up the stored user, it sets up crash
 * reporting, push and the chat SDK, then opens the home screen. The chat SDK setup in initHuanxin
 * runs only when getAppName reports that the current pid belongs to the process named after the
 * package. Leaving the screen finishes it in onPause. On Android 11 and later, a return from the
 * storage-permission request leads either to the update dialog for uri or to a failure toast.
 * Foreground-state changes are copied into the application-wide flag.
 */
package com.yx.yunxhs.biz.mine.login

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.activity.viewModels
import cn.jpush.android.api.JPushInterface
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.EaseUI
import com.tencent.bugly.crashreport.CrashReport
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.LoginViewModel
import com.yx.yunxhs.common.base.AppApplication
import com.yx.yunxhs.common.base.AppForegroundStateManager
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.dialog.NormalAppUpDateDialog
import com.yx.yunxhs.newbiz.utils.LogUtils

/**
 * 启动页，初始化三方SDK后进入首页
 */
class SplashActivity : BaseActivity(), AppForegroundStateManager.OnAppForegroundStateChangeListener {

    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    /**
     * Address handed to the update dialog once all-files access is granted in onActivityResult; it
     * is null until something assigns it.
     */
    var uri:String? = null

    private val loginViewModel: LoginViewModel by viewModels()

    /**
     * Request code that onActivityResult matches to recognise the return from the
     * storage-permission screen.
     */
    val REQUEST_CODE = 11111
    override fun onPause() {
        super.onPause()
        try {
            // Finishing on pause closes the splash as soon as another screen covers it, so Back
            // from the home screen does not come back here.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initOnCreate() {


        // Both outcomes of the user lookup run the same startup steps in the same order: crash
        // reporting, push, chat SDK, then the home screen.
        loginViewModel.selectUserInfo {
            LogUtils.i(">>>>>>>>启动")
            if (it){
                CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
                JPushInterface.setDebugMode(true)
                JPushInterface.init(this)
                initHuanxin()
                HomeActivity.goToPage(mActivity)
            }else{
                CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
                JPushInterface.setDebugMode(true)
                JPushInterface.init(this)
                initHuanxin()
                HomeActivity.goToPage(mActivity)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode== REQUEST_CODE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//如果 API level 是大于等于 30(Android 11)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Granted all-files access opens the update dialog for uri; a refusal only
                    // shows a toast.
                    if (Environment.isExternalStorageManager()) {
                        val dialog =  NormalAppUpDateDialog.newInstance(uri!!)
                        dialog.show(supportFragmentManager)
                    }else{
                        ToastNewUtils.showToast("存储权限获取失败")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun initHuanxin() {
        // The current process name lets the check below tell the main process apart from any other
        // process the app runs in.
        val processAppName: String? = getAppName(android.os.Process.myPid())
        // 只在以包名命名的主进程中初始化环信SDK，其他进程直接返回
        if (processAppName == null || processAppName == "" || !processAppName.equals(
                packageName,
                ignoreCase = true
            )
        ) {
            Log.e("initHuanxin", "enter the service process!")

            return
        } else {
            Log.e("initHuanxin", "init!")
            val options = EMOptions()
            // 自动接受好友邀请
            options.acceptInvitationAlways = true
            //自动传输消息附件
            options.isAutoTransferMessageAttachments = true
            //自动下载缩略图
            options.isAutoDownloadThumbnail = true
            // 初始化
            EMClient.getInstance().init(applicationContext, options)
            // Debug mode is switched on only after EMClient has been initialised.
            EMClient.getInstance().setDebugMode(true)
            // EaseUI is initialised after EMClient and reuses the same options.
            EaseUI.getInstance().init(applicationContext, options)
        }
    }

    /**
     * 根据进程id查找进程名，找不到时返回null
     * @param pID
     * @return java.lang.String
     */
    private fun getAppName(pID: Int): String? {
        var processName: String? = null
        // Scans the running processes and returns the name of the first one whose pid matches; if
        // none matches, the result stays null, which initHuanxin treats as not the main process.
        val manager: ActivityManager = this.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningApps = manager.runningAppProcesses
        for (procInfo in runningApps) {
            if (procInfo.pid == pID) {
                processName = procInfo.processName
                return processName
            }
        }
        return processName
    }


    override fun onAppForegroundStateChange(newState: AppForegroundStateManager.AppForegroundState?) {
    }

    override fun onAppForegroundStateChangeNow(newState: AppForegroundStateManager.AppForegroundState?) {
        // Any state other than IN_FOREGROUND, null included, is recorded as background.
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
            AppApplication.setNowAppForeground(true)
        } else {
            AppApplication.setNowAppForeground(false)
        }
    }
}
