/*
 * Unlike the save request, value comes back as a String rather than a Float.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 最新血糖，type 1 空腹，3 餐后
 */
class BloodSuggerRes {
    var type: String? = null
    var value: String? = null
    var date: String? = null
    var time: String? = null
}
