/*
 * Mutable symptom entry whose reportTime is a String, while SymptomRecordAddEntity stores it as a
 * Long.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class SymptomRecord (

    var cdssGeneralSymptoms:List<CdssGeneralSymptom>,
    var deptNo: String,

    var id: String,
    var reportTime: String,
    var symptomId:String,
    var userId: String
)
