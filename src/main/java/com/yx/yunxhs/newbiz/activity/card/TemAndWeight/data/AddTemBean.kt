/*
 * Request body posting one temperature reading with patient id and time.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data

class AddTemBean {
    var patientId: String? = ""
    var temperature: Float ? = 0F
    var time: String? = ""
}
