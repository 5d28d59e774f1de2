/*
 * Groups one report with its danger, risk, sketch and suggestion parts, all declared non-null.
 */
package com.yx.yunxhs.biz.health.data.report.entity

data class CurrentReportEntity (
    val report: Report,
    val reportDanger: ReportDanger,
    val reportRisk: ReportRisk,
    val reportSketch: ReportSketch,
    val reportSuggest: ReportSuggest
)
