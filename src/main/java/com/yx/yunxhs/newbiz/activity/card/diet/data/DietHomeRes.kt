/*
 * Summary result holding meal groups, calorie intake against a suggestion, the macronutrients and
 * optional target bounds.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class DietHomeRes {
    var recipes: ArrayList<DietHomeBean>? = null
    /**
     * Defaults to 0 when absent, whereas the other numbers stay null.
     */
    var calorie: Float = 0f
    var suggestCalorie: Float? = null
    var suggest: String? = null
    var carbohydrate: Float? = null
    var protein: Float? = null
    var fat: Float? = null
    var existTarget: Boolean = false
    var minTarget: Int? = null
    var maxTarget: Int? = null
    var origin: Int? = null
}
