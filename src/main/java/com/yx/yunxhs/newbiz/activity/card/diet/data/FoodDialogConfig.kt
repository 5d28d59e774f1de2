/*
 * Serializable dialog payload: count and total are optional, and data must be given.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import java.io.Serializable

data class FoodDialogConfig (
        var count: String? = null,
        var total: String? = null,
        var data: ArrayList<DietFoodAddReq>
):Serializable
