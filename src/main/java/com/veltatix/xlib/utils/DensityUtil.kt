/*
 * Converts dp and sp to pixels, rounding to the nearest int; with no context the value is returned
 * unscaled and truncated.
 */
package com.veltatix.xlib.utils

import android.content.Context

/**
 * 尺寸换算
 */
object DensityUtil {

    /**
     * dp 转 px
     */
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        // E.g. dip2px(null, 10.7f) gives 10, while at density 2 it gives 21.4 + 0.5 = 21.
        val scale = (context ?: return dpValue.toInt()).resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * sp 转 px
     */
    @JvmStatic
    fun sp2px(context: Context?, spValue: Float): Int {
        val scale = (context ?: return spValue.toInt()).resources.displayMetrics.scaledDensity
        return (spValue * scale + 0.5f).toInt()
    }
}
