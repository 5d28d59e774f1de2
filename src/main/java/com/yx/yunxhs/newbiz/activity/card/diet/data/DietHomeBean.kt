/*
 * One meal group with its date, label, type and detail list, plus an expanded flag.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class DietHomeBean {
    var mealsDate: String? = null
    var meals: String? = null
    var type: Int? = null
    var recipesList: ArrayList<DietHomeDetailBean>? = null
    /**
     * Starts expanded, and is read and changed only through isExtend and setExtend.
     */
    private var isExtend: Boolean = true
    fun isExtend() = isExtend
    fun setExtend(extend: Boolean) { isExtend = extend }
}
