/*
 * Target entry that pairs two type ids with a string value.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class TargetListBean {
    var targetTypeId: Int? = null
    var planTaskTypeId: Int? = null
    var value: String? = null
}
