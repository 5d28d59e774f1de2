/*
 * Medication counts, target and flags, returned by myMedicine and held in the repository's
 * LiveData.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class MyMedicineBean {
    var endCount: Int? = 0
    /**
     * Copied once at construction, so it starts at 0.
     */
    var waitCount: Int? = endCount
    var target: Int? = null
    var origin: Int? = null
    var isEmpty: Boolean? = null
    var existTarget: Boolean? = null
}
