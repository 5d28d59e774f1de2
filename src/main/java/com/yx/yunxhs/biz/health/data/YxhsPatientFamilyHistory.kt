/*
 * Has the same fields as the drug-history record but carries hFamily instead of hDrugAllergy, all
 * nullable and defaulting to null.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientFamilyHistory (
    var createDate: String? = null,
    var createUserId: String? = null,
    var deptNo: String? = null,
    var hFamily: String? = null,
    var id: String? = null,
    var status: String? = null,
    var userId: String? = null
)
