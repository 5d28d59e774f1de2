/*
 * Binds each symptom record to a row: the symptom name and definition fill the two text views, and
 * the report time, formatted by TimeUtil, is written into the view with id iconItemDelete.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.CdssGeneralSymptom
import com.yx.yunxhs.biz.home.step.TimeUtil

class SymptomRecordAdapter : BaseQuickAdapter<CdssGeneralSymptom, BaseViewHolder>(R.layout.item_symptom_record_already_add_list) {
    override fun convert(helper: BaseViewHolder, item: CdssGeneralSymptom?) {
        if(item == null){
            return
        }
        val symptom = item.symptom
        val symptomDescription = item.definition
        val reportTime = item.reportTime
        helper.setText(R.id.textItemFoodName, symptom)
        helper.setText(R.id.textItemFoodDesc, symptomDescription)
        // Registering this id sends taps on that view to whatever child-click listener the owner
        // sets on the adapter.
        helper.addOnClickListener(R.id.iconItemDelete)
        helper.setText(R.id.iconItemDelete, TimeUtil.getYYYYMMDDHHMMByData(reportTime))
    }
}
