/*
 * Declares a list adapter for SymptomRecord rows using item_symptom_record_list. Its bind step
 * sets no data on the row views.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecord

class HealthSymptomRecordAdapter : BaseQuickAdapter<SymptomRecord, BaseViewHolder>(R.layout.item_symptom_record_list) {
    override fun convert(helper: BaseViewHolder, item: SymptomRecord?) {
    }
}
