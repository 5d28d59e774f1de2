/*
 * Lists dish search results in the same row layout as the already-added list, showing name and
 * calories per 100 grams, but it sets no delete icon or click target.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.Record

class DietSearchListAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_record_already_add_list) {


    override fun convert(helper: BaseViewHolder, item: Record?) {
        if (item == null) {
            return
        }

        helper.setText(R.id.textItemFoodName, item.dishes)
        helper.setText(R.id.textItemFoodDesc, "${item.calorie}千卡/100克")
    }
}
