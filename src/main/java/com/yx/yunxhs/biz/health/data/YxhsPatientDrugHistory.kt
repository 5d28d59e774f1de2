/*
 * One drug-history record: hDrugAllergy text plus ids, status and entry date, all nullable strings
 * defaulting to null.
 */
package com.yx.yunxhs.biz.health.data

data class YxhsPatientDrugHistory(
    var createDate: String? = null,//录入时间
    var createUserId: String? = null,// 录入医生ID
    var deptNo: String? = null,//医疗主体编码
    var hDrugAllergy: String? = null,
    var id: String? = null,
    var status: String? = null,
    var userId: String? = null//用户ID
)
