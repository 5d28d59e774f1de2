/*
 * Binds a single-choice list where the chosen row is kept as an index in the adapter rather than
 * on the items. Each row compares its layout position with that index, so a change redraws every
 * row, and the chosen value is read back by index.
 */
package com.yx.yunxhs.biz.health.doc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.health.HealthDietHabitCheckLine
import com.yx.yunxhs.newbiz.data.DictItem

class HealthHabitSingleSelectAdapter: BaseQuickAdapter<DictItem, BaseViewHolder>(R.layout.item_list_health_diet_habit, mutableListOf()) {
    /**
     * -1 means nothing chosen yet; convert then leaves each row's check state untouched.
     */
    private var currentSelectPosition = -1
    override fun convert(helper: BaseViewHolder, item: DictItem?) {
        item ?: return

        val hdhclItem = helper.getView<HealthDietHabitCheckLine>(R.id.hdhclItem)

        hdhclItem.setItemName(item.name)

        if(currentSelectPosition != -1)
            hdhclItem.setChecked(helper.layoutPosition == currentSelectPosition)
    }

    fun notifyItemSelected(position: Int){
        synchronized(this){
            currentSelectPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the chosen item's value trimmed, or "" when it is null; call only after
     * notifyItemSelected with an index within data.
     */
    fun getCurrentSelectPosition(): String{
        return StringUtils.trimToEmpty(data[currentSelectPosition]?.value)
    }


}
