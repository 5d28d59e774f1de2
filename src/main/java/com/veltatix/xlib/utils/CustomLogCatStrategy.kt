/*
 * Sends every line from the Logger library straight to logcat at its own priority.
 */
package com.veltatix.xlib.utils

import android.util.Log
import com.orhanobut.logger.LogStrategy

/**
 * 日志输出到logcat
 */
class CustomLogCatStrategy : LogStrategy {

    override fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: "", message)
    }
}
