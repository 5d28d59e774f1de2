/*
 * Holds a count string and a nullable mutable list of SixMinHistoryItem entries.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

class SixMinHistoryBean {
    var count:String? = null
    var data:MutableList<SixMinHistoryItem>? = null
}
