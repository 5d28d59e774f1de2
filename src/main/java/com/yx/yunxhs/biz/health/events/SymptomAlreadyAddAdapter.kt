/*
 * Binds symptoms already added, showing the symptom name and its definition. The delete icon is
 * registered as a child click for the adapter's child-click listener.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchRecord

class SymptomAlreadyAddAdapter : BaseQuickAdapter<SymptomSearchRecord, BaseViewHolder>(R.layout.item_record_already_add_list) {
    override fun convert(helper: BaseViewHolder, item: SymptomSearchRecord?) {
        if (item == null) return
        helper.setText(R.id.textItemFoodName, item!!.symptom)
        helper.setText(R.id.textItemFoodDesc, item!!.definition)

        //删除操作
        helper.addOnClickListener(R.id.iconItemDelete)
        // The delete icon's background is set on every bind, so recycled rows always show it.
        helper.setBackgroundRes(R.id.iconItemDelete, R.mipmap.icon_record_delete)
    }
}
