/*
 * Body posted to fetch answers, naming one release and one question.
 */
package com.yx.yunxhs.newbiz.activity.health.data

class HealthQuestionAnswerReq {
    var releaseId: String? = null
    var questionId: String? = null
}
