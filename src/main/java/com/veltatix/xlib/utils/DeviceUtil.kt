/*
 * Answers screen questions: dp to pixels goes through DensityUtil, and the status bar height is
 * looked up as a system dimension resource by name.
 */
package com.veltatix.xlib.utils

import android.content.Context

/**
 * 设备信息
 */
object DeviceUtil {

    /**
     * dp 转 px
     */
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        return DensityUtil.dip2px(context, dpValue)
    }

    /**
     * 状态栏高度(px)，取不到时为0
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no such resource exists, and the height is then 0.
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
