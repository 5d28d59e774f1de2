/*
 * Fills one list row per uploaded report record with a shortened time and the trimmed project
 * name; these rows register no click views.
 */
package com.yx.yunxhs.biz.health.doc

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.UpLoadReportRecordsReq

class HealthCheckReportAdapter : BaseQuickAdapter<UpLoadReportRecordsReq, BaseViewHolder>(R.layout.item_list_health_check_report_item, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: UpLoadReportRecordsReq?) {
        if (item == null) return

        try {
            var time = StringUtils.trimToEmpty(item.time)
            // A 16-character time is cut to its first 10 characters; shorter values pass
            // unchanged.
            if(time.length > 10) {
                time = time.substring(0,10)
            }
            // Trimming again removes any trailing space left after the cut.
            val trimmedTime = StringUtils.trimToEmpty(time)
            helper.setText(R.id.mmrbNum, trimmedTime)
            val project = StringUtils.trimToEmpty(item.project)
            helper.setText(R.id.tvRemark, project)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
