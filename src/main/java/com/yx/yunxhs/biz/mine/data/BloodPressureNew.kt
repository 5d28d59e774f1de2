package com.yx.yunxhs.biz.mine.data

/**
 * @des 血压数据
 */
class BloodPressureNew {
    //数据日期
    var date: String? = null
    //数据时间
    var time: String? = null
    //收缩压
    var high: Int? = null
    //舒张压
    var low: Int? = null
    //收缩压	舒张压	判断值
    var highFlag: Int? = null
    /**
     * Judgement value for the diastolic reading; highFlag holds the systolic one.
     */
    var lowFlag: Int? = null
    //特别提示
    var summary: String? = null
}
