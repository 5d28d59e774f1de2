/*
 * Serializable record pairing a date with one walk summary and its list of detail rows.
 */
package com.yx.yunxhs.biz.health.data

import java.io.Serializable

data class SixminReportHistory(
    var createDate: String? = null,
    var yxhsEvaluation6minWalkDetailHistorys: MutableList<Evaluation6minWalkDetailVo>? = null,
    var yxhsEvaluation6minWalkHistorys: Evaluation6minWalkVo? = null
) : Serializable
