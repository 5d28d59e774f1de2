package com.yx.yunxhs.biz.mine.data

import java.io.Serializable

/**
 * @des 血压数据
 */
class BloodPressure : Serializable {
    //收缩压
    var high: Int? = null
    //舒张压
    var low: Int? = null
    //较上次差值
    var highDiff: Int? = null
    //较上次差值
    var lowDiff: Int? = null
    //达标分数
    var rate: Int? = null
    //达标建议
    var suggest: String? = null
    //特别提示
    var share: String = ""
}
