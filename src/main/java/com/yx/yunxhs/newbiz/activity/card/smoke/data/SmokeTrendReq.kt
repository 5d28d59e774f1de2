/*
 * Trend query body holding a patient id and an integer type selector.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.data

class SmokeTrendReq {
    var patientId : String? = null
    var type : Int? = null
}
