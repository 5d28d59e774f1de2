/*
 * Four ascending HRV threshold values: 20, 40, 70, 100.
 */
package com.yx.yunxhs.biz.health.detail

object HrvConstant {
    const val HRV_LEVEL_ONE = 20
    const val HRV_LEVEL_TWO = 40
    const val HRV_LEVEL_THREE = 70
    const val HRV_LEVEL_FOUR = 100
}
