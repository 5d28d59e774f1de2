/*
 * One sport record entry; Serializable so the list inside MySportStepRecord can serialize too.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import java.io.Serializable

data class MySportStepItem(
    /**
     * 运动记录名字
     */
    var itemName: String?,

    /**
     * 运动记录时长
     */
    var duration: Int = 0,

    /**
     * 运动记录卡路里
     */
    var calorie: Float = 0f
) : Serializable
