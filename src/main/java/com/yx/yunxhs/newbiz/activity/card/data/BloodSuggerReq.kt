/*
 * Save body whose reading value is a Float and whose type is a String.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 血糖保存请求，type 1 空腹，3 餐后
 */
class BloodSuggerReq {
    var patientId: String? = null
    var type: String? = null
    var time: String? = null
    var value: Float? = null
}
