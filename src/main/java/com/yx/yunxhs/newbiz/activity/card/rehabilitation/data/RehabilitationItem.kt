/*
 * One entry of RehabilitationTrend.list; motionTime is non-null with default 0, unlike the
 * nullable other fields.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

class RehabilitationItem {
    var motionTime: Int = 0
    var targetMotionTime: Int? = null
    var notTargetMotionTime: Int? = null
    var totalRate: Float? = null
    var standardRate: Float? = null
    var upperRate: Float? = null
    var lowerRate: Float? = null
}
