/*
 * Sets up app-wide services when the process starts and exposes the application as a static
 * context. onCreate stores the instance in the companion, then configures the HTTP environment,
 * the time data, the helper utilities and foreground tracking. Foreground tracking works as a
 * loop: activity start and stop callbacks go to AppForegroundStateManager, which reports back
 * through the listener methods here, and those update the static nowAppForeground flag. The
 * companion's init block sets the default refresh header and footer for SmartRefreshLayout once,
 * when the class is first initialised.
 */
package com.yx.yunxhs.common.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import com.veltatix.xlib.base.BaseApplication
import com.veltatix.xlib.net.aplha.HttpManager
import com.veltatix.xlib.utils.Constant
import com.veltatix.xlib.utils.UtilsInitiator
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.EaseUI
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.utils.GlideUtils

class AppApplication : BaseApplication(), AppForegroundStateManager.OnAppForegroundStateChangeListener {

    override fun onCreate() {
        super.onCreate()
        // Assigned before the other steps, so that any code reading AppApplication.context during
        // startup finds it set instead of hitting the null assertion in its getter.
        _context = this
        initHttpManager()
        initDependecy()
        GlideUtils.handleSSLHandshake()
    }

    private fun initHttpManager() {
        // A failure in initEnv is printed and swallowed, so startup carries on without a
        // configured environment.
        try {
            HttpManager.initEnv("BLUE")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun initDependecy() {
        Constant.DEBUG = true
        TimeDataUtils.initTimeData()
        initForegroundManager()
        UtilsInitiator.init(this)
    }

    fun initHuanxin() {
        // Application code runs once in every process of the app, so the process name is checked
        // first; if no running process matches this pid, getAppName returns null, which is turned
        // into an empty string here so the comparison below fails.
        var processAppName: String? = getAppName(android.os.Process.myPid())
        if (processAppName == null) {
            processAppName = ""
        }

        // Only the main process (named after the package) initialises the chat SDK
        if (processAppName != null && processAppName.equals(
                packageName,
                true
            )
        ) {
            Log.e("initHuanxin", "init!")
            val options = EMOptions()
            options.isAcceptInvitationAlways = true
            options.isAutoTransferMessageAttachments = true
            //设置是否自动下载缩略图
            options.isAutoDownloadThumbnail = true
            //初始化
            EMClient.getInstance()
                .init(applicationContext, options)

            EMClient.getInstance().setDebugMode(true)
            EaseUI.getInstance()
                .init(applicationContext, options)

            return
        } else {
            // A secondary process, for example one named like "package:remote", ends up here and
            // skips the chat SDK setup.
            Log.e("initHuanxin", "enter the service process!")

        }
    }

    private fun initForegroundManager() {
        // Only start and stop are forwarded to the manager; each call is wrapped so that an
        // exception in the manager is printed rather than thrown out of the lifecycle dispatch.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                try {
                    AppForegroundStateManager.getInstance().onActivityVisible(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                try {
                    AppForegroundStateManager.getInstance().onActivityNotVisible(activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        // Registers this application as a listener, closing the loop that sets nowAppForeground.
        AppForegroundStateManager.getInstance()
            .addListener(this)
    }

    /**
     * Walks runningAppProcesses and returns the name of the entry whose pid matches; it returns
     * null when none matches.
     */
    private fun getAppName(pID: Int): String? {
        var processName: String? = null
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val l = am.runningAppProcesses
        val i = l.iterator()
        val pm = this.packageManager
        while (i.hasNext()) {
            val info = i.next()
            try {
                if (info.pid == pID) {
                    return info.processName
                }
            } catch (e: Exception) {
            }
        }
        return processName
    }

    override fun onAppForegroundStateChange(newState: AppForegroundStateManager.AppForegroundState) {
        val state: AppForegroundStateManager.AppForegroundState =
            AppForegroundStateManager.AppForegroundState.IN_FOREGROUND
    }

    override fun onAppForegroundStateChangeNow(newState: AppForegroundStateManager.AppForegroundState) {
        // Only IN_FOREGROUND sets the flag to true; every other state sets it to false.
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
            nowAppForeground = true
        } else {
            nowAppForeground = false
        }
    }

    companion object {

        /**
         * Stays null until onCreate runs.
         */
        var _context: Application? = null

        init {
            // These factories apply to every SmartRefreshLayout that does not set its own header
            // or footer. The header has a transparent background and dark text and moves with the
            // content.
            SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
                layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.transparent)
                ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
                    .setPrimaryColorId(android.R.color.transparent)
                    .setAccentColor(Color.parseColor("#333333"))
            }

            SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
                layout.setPrimaryColorsId(android.R.color.white, android.R.color.white)
                // The footer uses a white background.
                ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
            }
        }

        val context: Context
            /**
             * The null assertion throws if this is read before onCreate. The JvmName avoids a JVM
             * signature clash with the explicit getContext below.
             */
            @JvmName("context") get() = _context!!

        // Callers use both forms: the property and the Java-style getter/setter below
        fun getContext(): Context = context

        /**
         * Renaming the generated setter stops it from clashing with the JVM signature of
         * setNowAppForeground below.
         */
        @set:JvmName("nowAppForeground")
        var nowAppForeground: Boolean = false

        fun setNowAppForeground(nowAppForeground: Boolean) {
            // Because the parameter shadows the property, the "this." qualifier is needed for the
            // write to reach the companion field.
            this.nowAppForeground = nowAppForeground
        }

    }
}
