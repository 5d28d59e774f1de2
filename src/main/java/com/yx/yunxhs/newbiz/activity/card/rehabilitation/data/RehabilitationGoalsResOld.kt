/*
 * Goal data with nullable fields, holding doctor-prefixed targets beside the plain minTarget and
 * maxTarget.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

class RehabilitationGoalsResOld {
    var existTarget: Boolean? = null
    var doctorMinTarget: Int? = null
    var doctorMaxTarget: Int? = null
    var doctorTimeTarget:Int? = null
    var minTarget: Int? = null
    var maxTarget: Int? = null
}
