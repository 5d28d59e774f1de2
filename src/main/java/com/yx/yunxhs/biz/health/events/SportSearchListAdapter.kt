/*
 * Binds sport search results into the already-added row layout, showing the name and a calorie
 * figure for 60 minutes.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.SportRecord
import com.yx.yunxhs.common.utils.UserInfoUtil

class SportSearchListAdapter : BaseQuickAdapter<SportRecord, BaseViewHolder>(R.layout.item_record_already_add_list) {
    override fun convert(helper: BaseViewHolder, item: SportRecord?) {
        if (item == null) return
        helper.setText(R.id.textItemFoodName, item!!.itemName)
        // lc is parsed as a number, multiplied by the user's weight and truncated: lc "5.2" and
        // weight 60 give 312, shown as "312千卡/60分钟".
        helper.setText(R.id.textItemFoodDesc, (item!!.lc.toDouble() * UserInfoUtil.get().getWeight()).toInt().toString() + "千卡/60分钟")
    }
}
