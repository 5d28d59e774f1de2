/*
 * Binds drug records into item_drug_record_list rows, showing the name, the useType and
 * useQuantity joined by a slash, and the record time formatted by TimeUtil in the right-hand text.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.DrugRecord
import com.yx.yunxhs.biz.home.step.TimeUtil

class HealthDrugRecordAdapter : BaseQuickAdapter<DrugRecord, BaseViewHolder>(R.layout.item_drug_record_list) {


    override fun convert(helper: BaseViewHolder, item: DrugRecord?) {
        if (item == null) {
            return
        }

        helper.setText(R.id.textRecordName, item.name)
        helper.setText(R.id.textUseNumber, "${item.useType}/${item.useQuantity}")
        helper.setText(R.id.textRightContent, TimeUtil.getYYYYMMDDHHMMByData(item.recordTime))
    }
}
