/*
 * Request body for both trend endpoints, holding only the patient id.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data

class TrendBean {
    var patientId: String? = ""
}
