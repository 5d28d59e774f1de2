/*
 * Does decimal arithmetic on BigDecimals built from each number's string form, so a Double such as
 * 0.1 enters as exactly 0.1.
 */
package com.veltatix.xlib.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 精确计算
 */
object BigDecimalUtils {

    private const val DEF_DIV_SCALE = 10

    /**
     * 精确除法，除数为0时返回0
     */
    @JvmStatic
    fun div(v1: Number, v2: Number): Double {
        val b2 = BigDecimal(v2.toString())
        if (b2.signum() == 0) return 0.0
        // The quotient is rounded half-up to 10 places; e.g. div(1, 3) gives 0.3333333333.
        return BigDecimal(v1.toString()).divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * 保留两位小数(舍去)，去掉末尾的0，例如 1.50 -> "1.5"，2.00 -> "2"
     */
    @JvmStatic
    fun showNoZeroTwoFloorStr(value: Double): String {
        // FLOOR rounds toward negative infinity, so -1.555 gives "-1.56", not "-1.55".
        return BigDecimal(value.toString()).setScale(2, RoundingMode.FLOOR)
            .stripTrailingZeros().toPlainString()
    }
}
