/*
 * value and waterCup are nullable Ints, and time is a String.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.data

/**
 * 一次饮水记录
 */
class DrinkRecordItem {
    var value: Int? = null
    var waterCup: Int? = null
    var time: String? = null
}
