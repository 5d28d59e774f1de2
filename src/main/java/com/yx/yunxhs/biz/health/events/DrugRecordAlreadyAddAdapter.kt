/*
 * Shows chosen drugs as rows with name, use type over quantity, and a delete icon whose taps reach
 * the child-click listener.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs

class DrugRecordAlreadyAddAdapter : BaseQuickAdapter<CdssCitationYyzs, BaseViewHolder>(R.layout.item_drug_record_already_add_list) {

    override fun convert(helper: BaseViewHolder, item: CdssCitationYyzs?) {
        if (item == null) {
            return
        }

        helper.setText(R.id.textItemDrugName, item.name)
        helper.setText(R.id.textItemDrugType, "${item.useType}/${item.useQuantity}")
        helper.addOnClickListener(R.id.iconItemDelete)
        // Each bind clears the item's id, so an entry's id is null once its row has been shown.
        item.id = null
    }
}
