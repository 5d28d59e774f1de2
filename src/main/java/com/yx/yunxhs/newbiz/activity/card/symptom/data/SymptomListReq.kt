/*
 * date and patientId are nullable strings and start null.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.data

/**
 * 某天的症状列表请求
 */
class SymptomListReq {
    var date: String? = null
    var patientId: String? = null
}
