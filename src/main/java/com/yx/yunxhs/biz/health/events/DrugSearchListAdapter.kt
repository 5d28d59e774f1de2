/*
 * Lists drug search results by drupName in item_record_already_add_list rows and registers the
 * delete icon id for child clicks, unlike the drug plan search list, which registers none.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.DrugSearchRecord

class DrugSearchListAdapter : BaseQuickAdapter<DrugSearchRecord, BaseViewHolder>(R.layout.item_record_already_add_list) {

    override fun convert(helper: BaseViewHolder, item: DrugSearchRecord?) {
        if (item == null) {
            return
        }

        helper.setText(R.id.textItemFoodName, item.drupName)
        helper.addOnClickListener(R.id.iconItemDelete)
    }
}
