/*
 * Holds the risk-factor entries of one report as text: for each factor a value, a level and a
 * target description, plus identifiers and record metadata.
 */
package com.yx.yunxhs.biz.health.data.report.entity

/**
 * Every property is a non-null String with no default, so all 39 must be supplied when
 * constructing; equals, hashCode, copy and toString cover every one of them.
 */
data class ReportDanger(
    val bloodPressure: String,
    val bmi: String,
    val bmiLevel: String,
    val bmiTargetDescription: String,
    val bpLevel: String,
    val bpTargetDescription: String,
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    val drink: String,
    val drinkLevel: String,
    val drinkTargetDescription: String,
    val eat: String,
    val eatLevel: String,
    val eatTargetDescription: String,
    val heartRate: String,
    val heartSuger: String,
    val hpgLevel: String,
    val hpgTargetDescription: String,
    val hrLevel: String,
    val hrTargetDescription: String,
    val id: String,
    val ldlCLevel: String,
    val ldlCTargetDescription: String,
    val lowDensity: String,
    val remark: String,
    val reportId: String,
    val smoke: String,
    val smokeLevel: String,
    val smokeTargetDescription: String,
    val sport: String,
    val sportLevel: String,
    val sportTargetDescription: String,
    val status: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
)
