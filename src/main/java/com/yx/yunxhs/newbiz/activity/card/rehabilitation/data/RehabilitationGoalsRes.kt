/*
 * Response type shared by the goals query and the single-add call.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

class RehabilitationGoalsRes {
    var existTarget: Boolean? = null
    @JvmName("existTargetValue") fun getExistTarget() = existTarget
    var origin: Int? = null
    var target:Int? = null
    @JvmName("targetValue") fun getTarget() = target
    var minTarget: Int? = null
    var maxTarget: Int? = null
}
