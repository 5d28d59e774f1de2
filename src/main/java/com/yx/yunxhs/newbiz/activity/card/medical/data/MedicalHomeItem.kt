/*
 * Holds one medication entry whose fields are all nullable and start as null; implementing
 * Serializable lets it pass through Java serialization.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import java.io.Serializable

class MedicalHomeItem : Serializable{
    var id:String? = null
    var medicineId: String? = null
    var frequency:Int? = null
    var drugName:String? = null
    var startTime:String? = null
    var cycle:Int? = null
    var dosage:Float? = null
    var dosageUnit:Int? = null
    var isDisplay:Boolean? = null
    /**
     * Serialization succeeds only if the items in this list are serializable too.
     */
    var medicineTimes: List<MedicineTimesItem>? = null
}
