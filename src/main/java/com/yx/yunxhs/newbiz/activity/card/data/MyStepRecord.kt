package com.yx.yunxhs.newbiz.activity.card.data

/**
 * Unlike MySportStepRecord, target here is an Int, not a String.
 */
data class MyStepRecord(
    /**
     * 当前步数
     */
    var steps:Int =0,

    /**
     * 来源 1 计划 0 默认
     */
    var origin: Int?=null,

    /**
     * 目标步数
     */
    var target:Int = 0,

    /**
     *是否有目标
     */
    var existTarget: Boolean?=null,

    /**
     *当前距离
     */
    var distance:Double = 0.0
    )
