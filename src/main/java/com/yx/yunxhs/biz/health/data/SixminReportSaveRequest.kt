/*
 * Serializable save body; initiateType defaults to 2, while the summary and detail rows may be
 * null.
 */
package com.yx.yunxhs.biz.health.data

import java.io.Serializable

data class SixminReportSaveRequest(
    var initiateType: Int = 2,
    var yxhsEvaluation6minWalkVo: Evaluation6minWalkVo? = null,
    var yxhsEvaluation6minWalkDetailVos: ArrayList<Evaluation6minWalkDetailVo>? = null
) : Serializable
