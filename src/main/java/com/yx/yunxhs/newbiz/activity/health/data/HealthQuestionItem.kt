/*
 * Questionnaire entry from the question list; because it is Serializable, any field added here
 * must be serializable too.
 */
package com.yx.yunxhs.newbiz.activity.health.data

import java.io.Serializable

/**
 * 问卷项
 */
class HealthQuestionItem : Serializable {

    var releaseId: String? = null
    var questionId: String? = null
    var name: String? = null
    var isAssess: Int? = null
    var isRead: Int? = null
    var createAt: String? = null
}
