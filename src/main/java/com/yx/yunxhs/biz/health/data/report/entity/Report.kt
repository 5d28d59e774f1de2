/*
 * Holds one health report record in which every value, including scores, targets, step and task
 * counts and dates, is a non-null String, so callers must convert numbers themselves.
 */
package com.yx.yunxhs.biz.health.data.report.entity

/**
 * Because this is a data class, equality, hashCode, toString and copy are generated from all 28
 * constructor properties, so two reports are equal only if every field matches.
 */
data class Report(
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    val dietCalorie: String,
    val dietCalorieTarget: String,
    val dietScore: String,
    val ecgAvg: String,
    val ecgScore: String,
    val ecgTarget: String,
    val hrvScore: String,
    val id: String,
    val msiScore: String,
    val psiScore: String,
    val remark: String,
    val reportDate: String,
    val score: String,
    val sportScore: String,
    val sportStep: String,
    val sportTarget: String,
    val status: String,
    val taskNum: String,
    val taskScore: String,
    val taskTargetNum: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
)
