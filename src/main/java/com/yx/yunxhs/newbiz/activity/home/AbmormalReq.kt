package com.yx.yunxhs.newbiz.activity.home

/**
 * Request of one day's abnormal ECG events: the day (createDate) and the patient (createBy).
 */
class AbmormalReq {
    var createDate: String? = null
    var createBy: String? = null
}
