/*
 * Holds one report summary as thirty read-only String properties: measurement-style values such as
 * totals, percents, counts and durations, plus bookkeeping fields for ids, users, department,
 * status and dates. It does no computation of its own.
 */
package com.yx.yunxhs.biz.health.data.report.entity

/**
 * As a data class, equals, hashCode, toString and copy all use every constructor property. Two
 * sketches with the same id but different totals therefore compare unequal. Every property,
 * including each percent and total, has a non-null String type, so callers must parse it before
 * any arithmetic.
 */
data class ReportSketch(val avgHeartRate:String,
                        val bloodPressurePercent:String,
                        val bloodPressureTimes:String,
                        val bloodSugerErrorTotal:String,
                        val bloodSugerTimes:String,
                        val calorieExpendTotal:String,
                        val caloriePercent:String,
                        val calorieTotal:String,
                        val createDate:String,
                        val createUserId:String,
                        val createUserName:String,
                        val deptNo:String,
                        val dietaryPercent:String,
                        val dietaryTotal:String,
                        val distanceTotal:String,
                        val ecgDuration:String,
                        val heartRateErrorTotal:String,
                        val id:String,
                        val proteinPercent:String,
                        val proteinTotal:String,
                        val remark:String,
                        val reportId:String,
                        val sportDuration:String,
                        val status:String,
                        val updateDate:String,
                        val updateUserId:String,
                        val updateUserName:String,
                        val userId:String,
                        val waterPercent:String,
                        val waterTotal:String)
