/*
 * Nutrient amounts come as strings while the proportion fields are integers, and every field has a
 * non-null default.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class EnergyRes {
    /**
     * 热量
     */
    var calorie :Float =0f

    var calorieProportion :Int =0

    var carbohydrateProportion :Int =0

    /**
     * 推荐摄入量（Kcal）
     */
    var recommendedCalorie:String =""

    /**
     * 碳水化合物（g）
     */
    var carbohydrate:String =""

    /**
     * 蛋白质（g）
     */
    var protein:String =""

    /**
     * 脂肪（g）
     */
    var fat:String =""


    var fatProportion:Int =0

    var proteinProportion:Int =0
}
