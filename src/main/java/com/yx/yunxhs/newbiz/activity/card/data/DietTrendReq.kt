/*
 * Diet or drink trend body; patientId is a String and type is an Int.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 饮食、饮水趋势请求
 */
class DietTrendReq {
    var patientId: String? = null
    var type: Int? = null
}
