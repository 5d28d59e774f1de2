/*
 * Holds the patientId and symptomIds sent as the body of addSearchSymptomList.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.data

class addSymptomListReq {

    /**
     * symptomIds : ["826C56BD-58C9-EB11-8139-0050569580A2"]
     * patientId :
     */

    var patientId: String? = null
    var symptomIds: ArrayList<String>? = null

}
