/*
 * Renders records already chosen as item_record_already_add_list rows with dish name, calories
 * over quantity in grams, and a delete icon whose taps reach the child-click listener.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.Record

class DietRecordAlreadyAddAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_record_already_add_list) {

    override fun convert(helper: BaseViewHolder, item: Record?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.textItemFoodName, item.dishes)
        // For calorie 120 and quality 150 this reads 120千卡/150g.
        helper.setText(R.id.textItemFoodDesc, "${item.calorie}千卡/${item.quality}g")
        helper.setBackgroundRes(R.id.iconItemDelete, R.mipmap.icon_record_delete)
        helper.addOnClickListener(R.id.iconItemDelete)
    }
}
