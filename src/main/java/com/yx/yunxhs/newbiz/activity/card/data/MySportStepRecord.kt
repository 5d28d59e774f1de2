/*
 * Sport duration and calories so far, optional duration and calorie targets, and the per-item
 * records; serializable along with its MySportStepItem list.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import java.io.Serializable
import java.util.ArrayList

/**
 * recordSportList has no default, so every constructor call must pass it, even as null.
 */
data class MySportStepRecord(
    /**
     * 当前时长
     */
    var duration: Int = 0,

    /**
     * 当前卡路里
     */
    var calorie: Double = 0.0,

    /**
     * 目标
     */
    var target: String? = null,

    /**
     * 是否有目标
     */
    var existTarget: Boolean? = null,

    /**
     * 来源 1 计划 0 默认
     */
    var origin: Int? = null,

    /**
     * 卡路里目标
     */
    var calorieTarget: Float? = null,

    /**
     * 是否有卡路里目标
     */
    var existCalorieTarget: Boolean? = null,

    /**
     * 记录列表
     */
    var recordSportList: ArrayList<MySportStepItem>?
) : Serializable
