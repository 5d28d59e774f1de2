package com.yx.yunxhs.data.select

/**
 * 用法用量
 * @property leftDays SelectInnerDrugTimes
 * @property rightTimes SelectInnerDrugTimes
 */
data class SelectDrugTimes(
    val leftDays: SelectInnerDrugTimes,
    val rightTimes: SelectInnerDrugTimes
)
