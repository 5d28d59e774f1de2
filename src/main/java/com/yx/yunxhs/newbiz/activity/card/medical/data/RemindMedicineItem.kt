/*
 * An intake time with the planned drugs due then, returned by remindMedicine.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class RemindMedicineItem {
    var medicineTime: String? = null
    var planMedicineResults: List<PlanMedicineResultsItem>? = null
}
