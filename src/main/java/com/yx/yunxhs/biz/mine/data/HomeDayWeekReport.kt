/*
 * Carries a day or week health report with a date range, ranking, suggestion and summary text,
 * task counts and one entry for each tracked item.
 */
package com.yx.yunxhs.biz.mine.data

import java.io.Serializable
import java.util.ArrayList

/**
 * Implements Serializable, so every field type must also be serializable when the object is
 * written through Java serialization.
 */
class HomeDayWeekReport : Serializable {
    var startDate: String? = null
    var endDate: String? = null
    var ranking: Float? = null
    var suggest: String? = null
    var summary: String? = null
    var motionTime: Int? = null
    var waitCompleteCount: Int? = null
    var completeCount: Int? = null
    var count: Int? = null
    var dayWeekFlat: Boolean? = null
    var bloodPressure: BloodPressure? = null
    /**
     * Blood sugar is a list of entries, while each other item holds a single object.
     */
    var bloodSugar: ArrayList<BloodSugar>? = null
    var bloodFat: BloodFat? = null
    var weight: BaseBean? = null
    var temperature: BaseBean? =null
    var restHeartRate: BaseBean? = null
    var recordWalk: BaseBean? = null
    var recordSport: BaseBean? = null
    var recoveryMotion: BaseBean? = null
    var drinkWater: BaseBean? = null
    var quitSmoke: BaseBean? = null
    var recordRecipes: BaseBean? = null
    var ecg: BaseBean? = null
}
