package com.yx.yunxhs.biz.health.data

import java.io.Serializable

/**
 * A check or analysis report of a medical archival record (recordId): type 1 检验报告, 2 检查报告.
 * fileUrl holds the uploaded attachments as one comma-joined string.
 */
data class UpLoadReportRecordsReq(
    var id: String? = null,
    var recordId: String? = null,
    var type: Int? = null,
    var project: String? = null,
    var time: String? = null,
    var fileUrl: String? = null,
    var remark: String? = null
) : Serializable
