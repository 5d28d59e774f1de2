package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

/**
 * 心血管功能自我评估数据体
 */
data class HealthEvaluation(
    var id: Long = 0,//标题Id
    var title: String = "",//标题
    var leftValue: String = "",//左值展示的内容
    var rightValue: String = "",//右值展示的内容
    var value: Int = 0,//当前值
    var lastValue: Int = 0,//进入单独选择项的时候值
    var isUpLoad: Boolean = false//是否上传
    ) : Serializable
