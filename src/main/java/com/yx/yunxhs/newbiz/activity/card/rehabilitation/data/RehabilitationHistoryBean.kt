/*
 * Page result of the history call, with a count and a nullable item list.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

class RehabilitationHistoryBean {
    var count: Int? = null
    var data: List<RehabilitationHistoryItem>? = null
}
