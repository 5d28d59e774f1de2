/*
 * Serializable, so it can travel in an Intent or Bundle; every field is nullable and starts as
 * null, with nutrient values per 100 g.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import java.io.Serializable

class DietRightFoodBean : Serializable {
    /**
     * 图片url
     */
    var imgUrl : String?=null
    /**
     * 单位
     */

    var unit: String? = null

    /**
     * 食物名称
     */
    var name: String? = null

    /**
     * 碳水化合物（g/100g）
     */
    var carbohydrate: Float?=null

    /**
     * 拓展单位
     */
    var extensionUnits: String? = null

    /**
     * 热量（Kcal/100g）
     */
    var calorie: Float?=null

    /**
     * 主键
     */
    var id: String? = null

    /**
     * 脂肪（g/100g）
     */
    var fat : Float?=null

    /**
     * 蛋白质（g/100g）
     */
    var protein : Float?=null

    /**
     * 推荐用量
     */
    var estimate : String?=null

    /**
     * 食物类型id
     */
    var recipesTypeId: String? = null
    var min: Float? = null
}
