/*
 * Passes the diet request to the repository's getDietResult and returns its result unchanged.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class GetDietResultData(private val model: DietModel, private val diet: DietUtilsReq) {

    fun run() = model.repo.getDietResult(diet)
}
