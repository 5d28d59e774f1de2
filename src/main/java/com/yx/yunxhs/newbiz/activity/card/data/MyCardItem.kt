/*
 * A card's code, logo and text, with origin and status as nullable Ints.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 我的卡片列表项，origin 1 计划，status 0 未完成
 */
class MyCardItem {
    var code: String? = null
    var origin: Int? = null
    var status: Int? = null
    var logo: String? = null
    var explainText: String? = null
}
