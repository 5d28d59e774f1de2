/*
 * Mutable record for one check report entry. Every field is nullable and defaults to null, and the
 * class implements java.io.Serializable.
 */
package com.yx.yunxhs.biz.health.data

import java.io.Serializable

data class CheckReportItem(
    var hospital: String? = null,
    var project: String? = null,
    var time: String? = null,
    var remark: String? = null,
    var illRecordId: String? = null,
    var attachmentIds: String? = null,
    var deptNo: String? = null,
    var id: String? = null,
    var status: String? = null,
    var userId: String? = null
):Serializable
