/*
 * One range value with its planned medicines, returned by myMedicineData and MedicineHistory.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class MyMedicineBeanItem {
    var range: Int? = null
    var planMedicineResults: List<MyMedicineBeanItemItem>? = null
}
