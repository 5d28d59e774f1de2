/*
 * Serializable report entry like MedicalArchivalItem, with project and illRecordId instead of
 * department and diagnosis; here remark is nullable too, and all fields default to null.
 */
package com.yx.yunxhs.biz.health.data

import java.io.Serializable

data class MedicalReportItem(
    var hospital: String? = null,
    var project: String?=null,
    var time: String?=null,
    var remark: String? = null,
    var illRecordId: String?=null,
    var attachmentIds: String? = null,
    var deptNo: String? = null,
    var id: String? = null,
    var status: String? = null,
    var userId: String? = null
) : Serializable
