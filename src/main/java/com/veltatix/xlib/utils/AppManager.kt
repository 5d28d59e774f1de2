/*
 * Keeps one process-wide stack of activities. Callers push each activity when it starts and remove
 * it when it finishes, and the one pushed last counts as current. The single instance is built
 * lazily and thread-safely on the first getAppManager() call.
 */
package com.veltatix.xlib.utils

import android.app.Activity
import java.util.Stack

/**
 * Activity 栈管理
 */
class AppManager private constructor() {

    private val activityStack = Stack<Activity>()

    companion object {
        private val instance by lazy { AppManager() }

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }

    /**
     * 添加Activity到栈
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 当前Activity（最后压入的），栈空时为null
     */
    fun currentActivity(): Activity? {
        return if (activityStack.isEmpty()) null else activityStack.lastElement()
    }

    /**
     * 从栈中移除并结束指定的Activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity == null) return
        // remove drops the first matching entry; an activity that was never added is still
        // finished.
        activityStack.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
