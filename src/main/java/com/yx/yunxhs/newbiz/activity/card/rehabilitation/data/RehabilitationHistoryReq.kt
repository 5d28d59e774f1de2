/*
 * Page number and page size as nullable Ints, null until set.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.data

/**
 * 分页请求
 */
class RehabilitationHistoryReq {
    var pageNum: Int? = null
    var pageSize: Int? = null
}
