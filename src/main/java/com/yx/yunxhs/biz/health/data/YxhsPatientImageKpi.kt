/*
 * Mutable holder of two nullable string readings, kept as unparsed text.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientImageKpi (
        var carotidArtery: String? = null,
        var lvef: String? = null
)
