/*
 * One planned drug with its intake time, listed under a reminder.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class PlanMedicineResultsItem {
    var id: String? = null
    var drugName: String? = null
    var medicineTime: String? = null
}
