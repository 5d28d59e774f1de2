/*
 * Binds each SixminReportHistory row of the history report list, showing only the creation date of
 * its nested walk-history record in tvTime.
 */
package com.yx.yunxhs.biz.health.sixmin

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.SixminReportHistory

class HealthHistoryReportAdapter :
    BaseQuickAdapter<SixminReportHistory, BaseViewHolder>(
        R.layout.item_health_sixmin_history_report,
        arrayListOf()
    ) {


    override fun convert(helper: BaseViewHolder, item: SixminReportHistory?) {
        // A null item returns without setting text, so a recycled row keeps whatever it showed
        // before.
        if (item == null) {
            return
        }

        // The nested record may be null; the safe call passes null on to trimToEmpty rather than
        // throwing.
        val history = item.yxhsEvaluation6minWalkHistorys
        helper.setText(R.id.tvTime, StringUtils.trimToEmpty(history?.createDate))
    }

}
