/*
 * Binds sport records already added, showing the name and a calories-per-duration line. The delete
 * icon is registered as a child click, so the adapter's child-click listener handles removal.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.SportRecord

class SportRecordAlreadyAddAdapter : BaseQuickAdapter<SportRecord, BaseViewHolder>(R.layout.item_record_already_add_list) {
    override fun convert(helper: BaseViewHolder, item: SportRecord?) {
        if (item == null) return
        helper.setText(R.id.textItemFoodName, item!!.itemName)
        // For example, calorie "120" and duration 30 give "120千卡/30分钟".
        helper.setText(R.id.textItemFoodDesc, item!!.calorie + "千卡/" + item!!.duration + "分钟")

        //删除操作
        helper.addOnClickListener(R.id.iconItemDelete)
        // The delete icon's background is set again on every bind.
        helper.setBackgroundRes(R.id.iconItemDelete, R.mipmap.icon_record_delete)
    }
}
