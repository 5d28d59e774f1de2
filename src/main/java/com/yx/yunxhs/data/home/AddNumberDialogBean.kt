/*
 * Serializable settings for a number-entry dialog: its title, an Int range from minValue to
 * maxValue, and the unit labels for each side.
 */
package com.yx.yunxhs.data.home

import java.io.Serializable

data class AddNumberDialogBean(val title: String, //标题
                               val minValue: Int, //最小值
                               val maxValue: Int, //最大值
                               val leftUnit: String, //左侧单位
                               val rightUnit: String, //右侧单位

) : Serializable
