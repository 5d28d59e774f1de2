/*
 * Request body that holds the DietFoodAddReq entries, the same type that FoodDialogAdapter lists.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

data class AddDiet(
        /**餐品*/
        var recipesList: ArrayList<DietFoodAddReq>
)
