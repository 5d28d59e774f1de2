/*
 * Serializable archival entry with hospital, department, diagnosis and attachment fields; all
 * default to null except remark, which is non-null.
 */
package com.yx.yunxhs.biz.health.data

import java.io.Serializable

data class MedicalArchivalItem(
    var hospital: String? = null,
    var department: String? = null,
    var time: String? = null,
    var remark: String = "",
    var diagnosis: String? = null,
    var attachmentIds: String? = null,
    var deptNo: String? = null,
    var id: String? = null,
    var status: String? = null,
    var userId: String? = null
) : Serializable
