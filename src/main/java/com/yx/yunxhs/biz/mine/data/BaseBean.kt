package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

/**
 * @desc 基础指标图表数据
 */
class BaseBean : Serializable {
    //指标值
    var value: Float? = null
    //与上次对比差值
    var diff: Float? = null
    //BMI
    var bmi: Float? = null
    //达标分数
    var rate: Int? = null
    //达标建议
    var suggest: String? = null
    //特别提示
    var share: String = ""
}
