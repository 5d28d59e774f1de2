/*
 * Holds five blood-sugar readings as strings, so no number format or range is checked here.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientBloodSugarKpi(
    var fasting: String? = null,//空腹
    var oneHour: String? = null,
    var twoHour: String? = null,
    var threeHour: String? = null,
    var hemoglobin: String? = null //糖化血红蛋白
)
