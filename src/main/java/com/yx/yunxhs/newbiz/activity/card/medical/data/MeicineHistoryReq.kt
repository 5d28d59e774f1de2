/*
 * date and patientId are nullable strings and start null.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

/**
 * 某天的用药历史请求
 */
class MeicineHistoryReq {
    var date: String? = null
    var patientId: String? = null
}
