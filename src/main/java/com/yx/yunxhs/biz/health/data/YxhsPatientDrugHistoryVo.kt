/*
 * Pairs a disease text with an Int type, which is 0 when not given.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientDrugHistoryVo(
    var disease: String? = null,
    var type: Int = 0
)
