/*
 * Weight save body; every field is nullable and starts as null.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data

/**
 * 体重保存请求，身高只在补录身高时填写
 */
class AddWeightBean {
    var patientId: String? = null
    var time: String? = null
    var weight: Float? = null
    var height: Int? = null
}
