/*
 * Runs the repository page query with the outer coroutine's stored request.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class SelectPageData(private val outer: SelectPageCoroutine) {
    suspend operator fun invoke() = outer.model.repo.selectPage(outer.dietFoodBeanReq)
}
