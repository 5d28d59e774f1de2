/*
 * Serializable food entry whose number and nutrition fields (calorie, fat, protein, carbohydrate)
 * are nullable Ints; every field starts null.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import java.io.Serializable

/**
 * 添加的一份食物：食物ID、份量和按份量算好的营养值
 */
class DietFoodAddReq : Serializable {
    var recipesId: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var number: Int? = null
    var numberUnit: String? = null
    var calorie: Int? = null
    var fat: Int? = null
    var protein: Int? = null
    var carbohydrate: Int? = null
    var patientId: String? = null
    var type: Int? = null
}
