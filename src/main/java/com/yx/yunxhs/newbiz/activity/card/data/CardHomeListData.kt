/*
 * When run, returns the repository's CardHomeList result for the stored type.
 */
package com.yx.yunxhs.newbiz.activity.card.data

class CardHomeListData(private val model: CardModel, private val type: String) {
    suspend fun run() = model.repo.CardHomeList(type)
}
