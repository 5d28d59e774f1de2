/*
 * Passes the search request to the repository's likeRecipes and returns its result unchanged.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class LikeRecipesData(
    private val model: DietModel,
    private val dietFoodSearchReq: DietFoodSearchReq
) {

    fun run() = model.repo.likeRecipes(dietFoodSearchReq)
}
