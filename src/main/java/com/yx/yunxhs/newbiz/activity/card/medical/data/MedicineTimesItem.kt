/*
 * Serializable; sort is a nullable Int, while hourAt and minuteAt are strings.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import java.io.Serializable

/**
 * 一天中的第几次服药和它的时间
 */
class MedicineTimesItem : Serializable {
    var name: String? = null
    var sort: Int? = null
    var hourAt: String? = null
    var minuteAt: String? = null
}
