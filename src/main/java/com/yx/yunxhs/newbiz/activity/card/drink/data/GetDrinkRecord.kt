/*
 * Request body for the record query, carrying only the patient id set through setPatientId.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

/*
饮水记录类
* */
class GetDrinkRecord {
    private var patientId: String? = null
    fun setPatientId(patientId: String?) { this.patientId = patientId }

}
