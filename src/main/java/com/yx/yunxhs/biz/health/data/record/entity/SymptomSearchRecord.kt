/*
 * Describes one symptom entry with its code, definition, status and create and update user and
 * date fields.
 */
package com.yx.yunxhs.biz.health.data.record.entity

/**
 * All twelve properties are non-null Strings, dates included.
 */
data class SymptomSearchRecord(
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
    var updateUserName: String
)
