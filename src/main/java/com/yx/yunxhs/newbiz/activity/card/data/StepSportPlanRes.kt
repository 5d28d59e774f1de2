package com.yx.yunxhs.newbiz.activity.card.data

/**
 * This is not a data class, so equals compares identity. All fields default to null.
 */
class StepSportPlanRes(
    /**
     * 类型 0 普通 1 计划
     */
    var type:Int? =null,

    /**
     *目标
     */
    var target:String? = null,

    /**
     *目标单位
     */
    var targetUnit:String? = null,

    /**
     *状态
     */
    var status:Boolean?=null,

    /**
     * 计划ID
     */
    var id:String? = null,

    /**
     *建议
     */
    var suggest:String? = null
)
