/*
 * calorie is a Float here while number stays an Int; every field is nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

/**
 * 一餐里记录的一份食物
 */
class DietHomeDetailBean {
    var id: String? = null
    var name: String? = null
    var imgUrl: String? = null
    var calorie: Float? = null
    var number: Int? = null
    var numberUnit: String? = null
}
