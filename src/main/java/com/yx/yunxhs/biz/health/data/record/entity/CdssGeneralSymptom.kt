/*
 * Holds one symptom entry: its name, code, definition, status and remark, plus who created and
 * last updated it and when, and a report time.
 */
package com.yx.yunxhs.biz.health.data.record.entity

data class CdssGeneralSymptom(
    var createDate: String,
    var createUserId: String,
    var createUserName: String,
    var definition: String,
    var id: String,
    var remark: String,
    var status: String,
    var symptom: String,
    var symptomCode: String,
    var updateDate: String,
    var updateUserId: String,
    var updateUserName: String,
    var reportTime: String
)
