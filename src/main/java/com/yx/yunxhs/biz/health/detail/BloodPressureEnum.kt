/*
 * Lists blood pressure categories, each pairing a short category label with an alert message.
 */
package com.yx.yunxhs.biz.health.detail

enum class BloodPressureEnum(val type: String, val alert: String) {
    BLOOD_LOW("低血压","当前血压处于偏低状态，请留意"),
    BLOOD_NORMAL("正常血压","当前血压处于正常范围，请继续保持"),
    BLOOD_NORMAL_HIGHT("正常高值","当前血压在正常高值范围"),
    BLOOD_HIGHT("高血压","当前血压处于升高状态，请留意"),
}
