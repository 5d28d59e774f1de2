/*
 * Holds one report's health risk-factor record: for each factor (smoking, drinking, diet,
 * exercise, BMI, blood pressure, heart rate, lipids, glucose) a level string and a
 * target-description string, with some factors also carrying a measured value. Report, user and
 * department ids plus create/update audit fields tie it to its owner. Instances are
 * Java-Serializable so they can be passed whole.
 */
package com.yx.yunxhs.biz.health.data.report.entity

import java.io.Serializable

/**
 * All properties are non-null Strings without defaults, so Kotlin callers must supply every value.
 * The generated equals and hashCode compare every field, so two records differing only in
 * updateDate are unequal.
 */
data class Danger(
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
    val followUpDescription: String,
    val gluLevel: String,
    val gluTargetDescription: String,
    val hdlCLevel: String,
    val hdlCTargetDescription: String,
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
    val signsOfVisit: String,
    val smoke: String,
    val smokeLevel: String,
    val smokeTargetDescription: String,
    val sport: String,
    val sportLevel: String,
    val sportTargetDescription: String,
    val status: String,
    val tcLevel: String,
    val tcTargetDescription: String,
    val tgLevel: String,
    val tgTargetDescription: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
) : Serializable
