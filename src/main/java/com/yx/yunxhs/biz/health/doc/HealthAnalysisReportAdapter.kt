/*
 * Binds report records to the row layout used by HealthAnalysisReportActivity, filling a time text
 * and a project text for each row.
 */
package com.yx.yunxhs.biz.health.doc

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq

/**
 * The adapter starts with an empty mutable list. Rows arrive only through replaceData from the
 * activity.
 */
class HealthAnalysisReportAdapter():
BaseQuickAdapter<UpLoadReportRecordsReq, BaseViewHolder>(R.layout.item_list_health_analysis_report_item,
    mutableListOf<UpLoadReportRecordsReq>()) {
    override fun convert(helper: BaseViewHolder, item: UpLoadReportRecordsReq?) {
        if (item ==null) return
        try {
            // Shows only the first 10 characters of the trimmed time. A shorter time is shown whole.
            helper.setText(R.id.tvDoctorTime, StringUtils.trimToEmpty(StringUtils.trimToEmpty(item.time).take(10)))
            helper.setText(R.id.tvPayState,StringUtils.trimToEmpty(item.project))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
