/*
 * Answer result: a summary string plus a nullable list of result entries.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class HealthQuestionAnswerRes {

    var summary: String? = null
    var results: ArrayList<ResultsBean>? = null

}
