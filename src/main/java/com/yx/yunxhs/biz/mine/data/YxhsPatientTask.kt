/*
 * Holds a patient task summary with every field nullable and defaulting to null; calorie and step
 * values are String, the other counts are Long, and details nests YxhsPatientTaskDetail entries.
 */
package com.yx.yunxhs.biz.mine.data

data class YxhsPatientTask(
    var aimCalorie: String? = null,
    var bloodSugar: Long? = null,
    var calorie: String? = null,
    var details : MutableList<YxhsPatientTaskDetail>? = null,
    var dietCalorie: String? = null,
    var live: Long? = null,
    var medical: Long? = null,
    var planMedical: Long? = null,
    var setpTarget: Long? = null,
    var sportCalorie: String? = null,
    var step: String? = null,
    var symptom: Long? = null,
    var temperature: Long? = null,
    var weight: Long? = null,
)
