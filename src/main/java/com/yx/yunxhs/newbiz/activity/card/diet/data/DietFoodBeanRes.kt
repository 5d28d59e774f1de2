/*
 * Result holding a count string and the DietRightFoodBean list that FoodRightAdapter shows.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class DietFoodBeanRes {
    var count: String? = null
    var data: ArrayList<DietRightFoodBean>? = null
}
