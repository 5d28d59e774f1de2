package com.yx.yunxhs.newbiz.activity.home

/**
 * Request of the home trend charts: type "0" week, "1" month, "2" three months.
 */
class HomeTrendReq {
    var patientId: String? = null
    var type: String? = null
}
