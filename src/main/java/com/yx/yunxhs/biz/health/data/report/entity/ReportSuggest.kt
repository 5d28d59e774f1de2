/*
 * Holds one report suggestion as immutable strings, with equality, hashing, copy and toString
 * generated from the fields.
 */
package com.yx.yunxhs.biz.health.data.report.entity

/**
 * All fifteen properties are non-null Strings, so every value must be supplied when constructing
 * it.
 */
data class ReportSuggest(
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    val id: String,
    val monitoring: String,
    val remark: String,
    val reportId: String,
    val status: String,
    val suggest: String,
    val symptomDescription: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
)
