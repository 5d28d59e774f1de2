/*
 * Renders habit records in a list where each row shows the item name and, on the right, the
 * record's measure followed by a unit label. The unit comes from a map built lazily from the
 * live-habit dictionary. Each record's type is matched against the dictionary item's value.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.HabitRecord
import com.yx.yunxhs.common.widgets.dialog.adapter.HealthDataUtils
import com.yx.yunxhs.newbiz.data.DictItem

class HealthHabitRecordAdapter : BaseQuickAdapter<HabitRecord, BaseViewHolder>(R.layout.item_habit_record_list) {
    /**
     * Built once, on the first bind, from HealthDataUtils.getLiveHabit(). If two dictionary items
     * share a value, the later one replaces the earlier.
     */
    private val dictItems: HashMap<String, DictItem> by lazy {
        HashMap<String, DictItem>().apply {
            HealthDataUtils.getLiveHabit().forEach {
                put(it.value, it)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HabitRecord?) {
        if (item == null) return
        helper.setText(R.id.textRecordName, item!!.itemName)
        try {
            // A type with no dictionary entry gives a null item, so the unit is taken from a null
            // name.
            val dictItem = dictItems[item!!.type]
            val unit: String = StringUtils.trimToEmpty(dictItem?.name)
            val content = StringUtils.trimToEmpty(item!!.measure)
            helper.setText(R.id.textRightContent, content + unit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
