/*
 * Serializable record whose durations, heart rate figures and targets are nullable Ints. The time
 * fields, data and summary are strings, and x is a list of strings.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

import java.io.Serializable

/**
 * 一次心脏康复运动的历史记录；data 是逗号分隔的每分钟心率，x 是对应的时间
 */
class RehabilitationHistoryItem : Serializable {
    var createTime: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var motionTime: Int? = null
    var standardTime: Int? = null
    var upperTime: Int? = null
    var lowerTime: Int? = null
    var avg: Int? = null
    var max: Int? = null
    var min: Int? = null
    var minTarget: Int? = null
    var maxTarget: Int? = null
    var data: String? = null
    var x: List<String>? = null
    var summary: String? = null
}
