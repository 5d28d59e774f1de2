/*
 * Mutable holder of three nullable string measurements, kept as unparsed text.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientRenalKpi (
        var creatinine: String? = null,
        var uricAcid: String? = null,
        var glomerulus: String? = null
)
