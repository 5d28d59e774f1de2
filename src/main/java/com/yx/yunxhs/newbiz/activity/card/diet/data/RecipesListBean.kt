/*
 * Category id and name with its nullable list of DietRightFoodBean items.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

/**
 * 按分类分组的食物搜索结果
 */
class RecipesListBean {
    var id: String? = null
    var name: String? = null
    var recipesList: List<DietRightFoodBean>? = null
}
