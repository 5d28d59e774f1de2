/*
 * Holds one record of daily habits (meals, sleep, smoking, drinking, exercise, labor and bowel
 * habits) as a data class. Every property is a nullable var that defaults to null, so an instance
 * can be created empty and filled one field at a time.
 */
package com.yx.yunxhs.biz.health.data

/**
 * All parameters have defaults, so on the JVM Kotlin also generates a no-argument constructor.
 * Each meal, sleep and wake time is a string with a separate timestamp string beside it;
 * wakeUpTime's pair is upTimeStamp. Nothing here keeps the two in step.
 */
data class HealthDocmentEntity(
    var alcohol: String? = null,
    var breakfastTime: String? = null,
    var breakfastTimeStamp: String? = null,
    var defecateStatus: Boolean? = null,
    var dietStatus: Boolean? = null,
    var deptNo: String? = null,
    var dinnerTime: String? = null,
    var dinnerTimeStamp: String? = null,
    var drink: String? = null,
    var flavorPreference: String? = null,
    var id: String? = null,
    var laborIntensity: String? = null,
    var kind: String? = null,
    var laborStatus: Boolean? = null,
    var lunchTime: String? = null,
    var lunchTimeStamp: String? = null,
    var num: String? = null,
    var meatPreference: String? = null,
    var movement: String? = null,
    var defecation: String? = null,
    var rate: String? = null,
    var sleepStatus: Boolean? = null,
    var sportStatus: Boolean? = null,
    var smoke: String? = null,
    var smokeValue: String? = null,
    var sleepTime: String? = null,
    var sleepTimeStamp: String? = null,
    var wakeUpTime: String? = null,
    var upTimeStamp: String? = null,
    var userId: String? = null,
    var wineStatus: Boolean? = null,
    var volume: String? = null
)
