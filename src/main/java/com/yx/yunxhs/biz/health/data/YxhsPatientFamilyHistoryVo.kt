/*
 * Mutable holder of four nullable string fields, each defaulting to null.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientFamilyHistoryVo (
        var deptNo: String? = null,
        var hfamily: String? = null,
        var id: String? = null,
        var userId: String? = null)
