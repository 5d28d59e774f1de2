package com.yx.yunxhs.biz.mine.data

/**
 *     data : {
"answer": "",
"titleId": ""
}
 */
data class HealthEvaluationUpdata(
    var titleId: Long = 0,
    var answer :Int =0
    )
