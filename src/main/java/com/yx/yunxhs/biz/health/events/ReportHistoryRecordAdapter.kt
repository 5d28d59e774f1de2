/*
 * Lists report history entries. Each row shows the record's begin and end time strings joined by
 * "~".
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.report.entity.Record

class ReportHistoryRecordAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_report_history) {
    override fun convert(helper: BaseViewHolder, item: Record?) {
        if (item == null) return
        helper.setText(R.id.textItemName, item?.beginTimeStr+"~"+item?.endTimeStr)
    }
}
