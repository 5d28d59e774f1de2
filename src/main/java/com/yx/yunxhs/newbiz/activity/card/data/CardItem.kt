/*
 * Data class with every field required except isModify, which defaults to true and may be null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

data class CardItem(
    var id: String,
    var code: String,
    var name: String,
    var score: Int,
    var explainText: String,
    var category: String,
    var sort: Int,
    var subscript: String,
    var logo: String,
    var background: String,
    var isModify: Boolean? = true
)
