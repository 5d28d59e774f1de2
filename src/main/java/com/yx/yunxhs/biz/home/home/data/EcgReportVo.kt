/*
 * Report body giving a user's visible abnormal count and per-category entries.
 */
package com.yx.yunxhs.biz.home.home.data

data class EcgReportVo(
        var allNum: Int? = null,//可见异常次数
        var exceptionVo: List<EcgExceptionVo>? = null,//列表
        var userId: String? = null//用户id
)
