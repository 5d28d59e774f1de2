/*
 * Provides small UI helpers: a same-day check, keyboard hiding and a double-tap guard. isFastClick
 * keeps the last accepted tap in lastClickTime, which every caller shares, so a tap on one view
 * blocks taps on any other for DELAY ms.
 */
package com.yx.yunxhs.common.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import java.text.SimpleDateFormat
import java.util.Date

object Utils {
    var lastClickTime: Long = 0

    const val DELAY = 1000 // 操作延时

    fun isToday(time: Long): Boolean {
        return isThisTime(time, "yyyy-MM-dd")
    }

    /**
     * Both times are formatted with one pattern in the default time zone. With yyyy-MM-dd, 00:01
     * and 23:59 on the same local day match.
     */
    private fun isThisTime(time: Long, pattern: String): Boolean {
        val date = Date(time)
        val sdf = SimpleDateFormat(pattern)
        val param: String = sdf.format(date) //参数时间
        val now: String = sdf.format(Date()) //当前时间
        return if (param == now) {
            true
        } else false
    }

    /**
     * 隐藏键盘
     * @param context Activity
     */
    fun hideInputMethod(context: Activity) {
        try {
            val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(context.getWindow().peekDecorView().windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // Example: after a tap is accepted at 5000, a tap at 6000 returns true and keeps the old
        // mark. A tap at 6001 returns false and becomes the new mark.
        if (time - lastClickTime > DELAY) {
            lastClickTime = time
            return false
        }
        return true
    }


}
