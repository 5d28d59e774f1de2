/*
 * Drink save body; value and type are nullable Ints, and time is a String.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

/**
 * 饮水记录保存请求
 */
class AddDrink {
    var patientId: String? = null
    var type: Int? = null
    var value: Int? = null
    var time: String? = null
}
