/*
 * A report id with its createAt time string, both nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

/**
 * 六分钟步行试验历史报告列表项
 */
class SixMinHistoryItem {
    var id: String? = null
    var createAt: String? = null
}
