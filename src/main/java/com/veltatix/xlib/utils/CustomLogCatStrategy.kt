package com.veltatix.xlib.utils

import android.util.Log
import com.orhanobut.logger.LogStrategy

/**
 * 日志输出到logcat。每条日志的tag带一个递增序号，使logcat不把相邻的相同行合并。
 */
class CustomLogCatStrategy : LogStrategy {

    private var last = 0

    override fun log(priority: Int, tag: String?, message: String) {
        last = (last + 1) % 10
        Log.println(priority, "${tag ?: ""}$last", message)
    }
}
