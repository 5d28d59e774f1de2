/*
 * Body for the add-goals POST; fields left null stay unset.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

class RehabilitationGoalsReq {
    var timeTarget: Int? = null
    var minTarget: Int? = null
    var maxTarget: Int? = null
}
