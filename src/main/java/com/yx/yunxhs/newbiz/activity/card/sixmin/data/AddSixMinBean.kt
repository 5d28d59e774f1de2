/*
 * Serializable holder for one six-minute walk entry: heart-rate avg, max and min, blood pressures
 * at start and end, walk distance, step count, rpe and borg before and after, startTime and data.
 * Every field is nullable and starts null.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import java.io.Serializable

class AddSixMinBean() : Serializable {
    var avg:Int? = null
    var max:Int? = null
    var min:Int? = null
    var systolicPressureStart:Int? = null
    var diastolicPressureStart:Int? = null
    var systolicPressureEnd:Int? = null
    var diastolicPressureEnd:Int? = null
    var walkDistance:Int? = null
    var stepNum:Int? = null
    var rpeBefore:String? = null
    var borgBefore:String? = null
    var rpeAfter:String? = null
    var borgAfter:String? = null
    var startTime:String? = null
    var data:String? = null
}
