/*
 * Binds body records into item_body_record_list rows showing a name, the formatted record time and
 * the use quantity. The name comes from a check-time dictionary lookup on detectionTime, and the
 * record's own name is used when no dictionary entry matches.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.RecordInnerEntity
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.newbiz.data.DictItem

class HealthBodyRecordAdapter : BaseQuickAdapter<RecordInnerEntity, BaseViewHolder>(R.layout.item_body_record_list) {

    /**
     * Loaded on first use and then reused for the adapter's lifetime.
     */
    private val dictInfo: List<DictItem> by lazy { HealthDataUtils.getCheckTimeInfo() }

    override fun convert(helper: BaseViewHolder, item: RecordInnerEntity?) {
        if (item == null) {
            return
        }
        val getRecordName = getRecordName(item.detectionTime)
        // An empty lookup result counts as invalid, so the record's own name is shown instead.
        helper.setText(R.id.textRecordName, if (StringUtils.isInvalid(getRecordName)) item.name else getRecordName)
        helper.setText(R.id.textUseNumber, item.formatRecordTime)
        helper.setText(R.id.textRightContent, item.useQuantity)
    }

    /**
     * Linear scan that returns the first entry whose value equals the trimmed time, so " 2 "
     * matches value "2". An empty string means no match.
     */
    private fun getRecordName(detectionTime: String?): String {
        for (item in dictInfo) {
            if (item.value == StringUtils.trimToEmpty(detectionTime)) {
                return item.name
            }
        }
        return ""
    }
}
