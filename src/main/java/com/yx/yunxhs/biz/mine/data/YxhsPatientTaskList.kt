/*
 * Carries weight and height as nullable strings, both null unless set.
 */
package com.yx.yunxhs.biz.mine.data

data class YxhsPatientTaskList(
    var weight: String? = null,
    var height: String? = null,
)
