/*
 * Holds one health report's summary figures, such as heart rate, blood pressure, blood sugar,
 * diet, water and exercise, plus record metadata, as an immutable value that Java serialization
 * can write and read.
 */
package com.yx.yunxhs.biz.health.data.report.entity

import java.io.Serializable

/**
 * Every field is a non-null String, including counts, rates and durations, so callers must parse
 * numbers themselves. The data class equality compares every field.
 */
data class Sketch(
    val avgHeartRate: String,//平均心率
    val bloodPressurePercent: String,//血压达标率
    val bloodPressureTimes: String,//血压测量次数
    val bloodSugerErrorTotal: String,//血糖不达标次数
    val bloodSugerTimes: String,//血糖测量次数
    val calorieExpendTotal: String,//热量消耗
    val caloriePercent: String,//热量达标率
    val calorieTotal: String,//热量摄入
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    val dietaryPercent: String,//饮食得分
    val dietaryTotal: String,
    val distanceTotal: String,//运动公里
    val ecgDuration: String,//心电检测
    val heartRateErrorTotal: String,//心率不达标次数
    val id: String,
    val proteinPercent: String,//蛋白质达标率
    val proteinTotal: String,//蛋白质摄入
    val remark: String,
    val reportId: String,
    val sportDuration: String,//锻炼时长
    val status: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String,
    val waterPercent: String,//饮水达标率
    val waterTotal: String//饮水量
) : Serializable
