/*
 * One card's code, texts and images, plus a nullable isDisplay flag and an Int percentage; every
 * field starts null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

/**
 * 卡片首页的一张卡片
 */
class CardHomeItemBean {
    var code: String? = null
    var name: String? = null
    var logo: String? = null
    var background: String? = null
    var explainText: String? = null
    var suggest: String? = null
    var isDisplay: Boolean? = null
    var percentage: Int? = null
}
