/*
 * A serializable paging request for one patient, defaulting pageNum to 1 and pageSize to 10.
 */
package com.yx.yunxhs.newbiz.data

import java.io.Serializable

data class PatientListRequest(
    var patientId:String ="",
    var pageNum:Int=1,
    var pageSize:Int=10
):Serializable
