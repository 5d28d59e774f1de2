/*
 * Fills each search-result row with a symptom's name and definition in the textItemFoodName and
 * textItemFoodDesc views; a null item returns early, so a recycled holder keeps whatever text it
 * showed before.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchRecord

class SymptomSearchAdapter : BaseQuickAdapter<SymptomSearchRecord, BaseViewHolder>(R.layout.item_record_already_add_list) {
    override fun convert(helper: BaseViewHolder, item: SymptomSearchRecord?) {
        if(item == null){
            return
        }
        val symptom = item.symptom
        val symptomDescription = item.definition
        helper.setText(R.id.textItemFoodName, symptom)
        helper.setText(R.id.textItemFoodDesc, symptomDescription)
    }
}
