/*
 * Holds four blood-lipid readings as nullable text, each null unless set.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientBloodFatKpi(
    var cholesterol: String? = null, //总胆固醇
    var triglycerides: String? = null,//甘油三酯
    var lowCholesterol: String? = null,//低密度脂蛋白
    var highCholesterol: String? = null,//高密度脂蛋白
)
