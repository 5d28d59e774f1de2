/*
 * Immutable value pairing an optional id with four nested KPI objects, each nullable and
 * defaulting to null.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientKpiReq(
        val id:String? =null,
        val yxhsPatientBloodFatKpi:YxhsPatientBloodFatKpi? =null,
        val yxhsPatientBloodSugarKpi:YxhsPatientBloodSugarKpi? =null,
        val yxhsPatientRenalKpi:YxhsPatientRenalKpi? =null,
        val yxhsPatientImageKpi:YxhsPatientImageKpi? =null
)
