/*
 * Lists drug entries in item_record_already_add_list rows, filling only the name text view from
 * the entry's tymc field, with no click targets registered.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs

class DrugPlanSearchListAdapter : BaseQuickAdapter<CdssCitationYyzs, BaseViewHolder>(R.layout.item_record_already_add_list) {

    override fun convert(helper: BaseViewHolder, item: CdssCitationYyzs?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.textItemFoodName, item.tymc)
    }
}
