/*
 * Strings for the ids and startTime; cycle, frequency and dosageUnit are Ints, dosage is a Float,
 * and medicineTimes lists MedicineTimesItem.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

/**
 * 添加或修改药箱里的药
 */
class AddMedicalBean {
    var id: String? = null
    var medicineId: String? = null
    var startTime: String? = null
    var cycle: Int? = null
    var frequency: Int? = null
    var dosage: Float? = null
    var dosageUnit: Int? = null
    var medicineTimes: List<MedicineTimesItem>? = null
}
