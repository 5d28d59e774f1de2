/*
 * Mutable holder of nullable String fields; each stays null until the caller assigns it.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class BloodFatReq {
    var time: String? = null

    var patientId: String? = null

    var tcho: String? = null

    var tg: String? = null

    var ldlC: String? = null

    var hdlC: String? = null

    // 日期
    var date: String? = null
}
