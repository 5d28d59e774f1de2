/*
 * Holds the latest reading for each of five categories; each one is null when absent.
 */
package com.yx.yunxhs.newbiz.activity.home

class LatestDataBean {
    var bloodPressure: LatestItemBloodPressureBean? = null
    var bloodSugar: LatestItemBloodSugarBean? = null
    var bloodFat: LatestItemBloodFatBean? = null
    var dietAndExercise: LatestItemDietAndExerciseBean? = null
    var heartRate: LatestItemHeartBean? = null
}
