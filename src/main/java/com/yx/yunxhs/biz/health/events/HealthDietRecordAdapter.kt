/*
 * Renders meal records, each row holding the meal name, record time, total calories and two nested
 * lists of dish entries and attached images. RecordHolder builds the nested adapters and layout
 * managers once per view, so convert only swaps their data. The image list comes from the
 * comma-separated attachmentIds string.
 */
package com.yx.yunxhs.biz.health.events

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.YxhsRecordDietList
import com.yx.yunxhs.biz.home.step.TimeUtil

class HealthDietRecordAdapter : BaseQuickAdapter<YxhsRecordDietList, HealthDietRecordAdapter.RecordHolder>(R.layout.item_record_list) {

    override fun convert(helper: RecordHolder, item: YxhsRecordDietList?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.textRecordName, getDietTypeName(item.type))
        helper.setText(R.id.textTime, TimeUtil.getYYYYMMDDHHMMByData(item.recordTime))
        helper.setText(R.id.textTotalCalorie, item.calorie.toString())

        // Replacing the nested data on each bind keeps a recycled holder from showing the dishes
        // of a previous record.
        helper.itemContentAdapter.setNewData(item.list)

        // Splitting "a,,b," yields a, empty, b, empty; the blank filter leaves a and b, and an
        // empty string yields no images.
        val getImageListPath = item.attachmentIds.split(",").filter { it.isNotBlank() }
        helper.itemImageAdapter.setNewData(getImageListPath)
    }

    /**
     * Codes "2", "3" and "4" map to lunch, dinner and snack. Any other value, including "1" or an
     * empty string, shows breakfast.
     */
    fun getDietTypeName(type: String): String {
        val name = when (type) {
            "2" -> "午餐"
            "3" -> "晚餐"
            "4" -> "加餐"
            else -> "早餐"
        }
        return name
    }

    /**
     * Nested lists are wired once when the holder is created, not on every bind. It is inner so it
     * can reach mContext.
     */
    inner class RecordHolder : BaseViewHolder {

        val itemContentAdapter = HealthDietRecordItemContentAdapter()

        val itemImageAdapter = HealthDietRecordItemImageAdapter()

        constructor(view: View) : super(view) {

            val listItemContent = getView<RecyclerView>(R.id.listRecordItemContent)
            val listItemImage = getView<RecyclerView>(R.id.listRecordItemImage)

            listItemContent.adapter = itemContentAdapter
            listItemContent.layoutManager = LinearLayoutManager(mContext)

            // The grid shows four images per row.
            listItemImage.layoutManager = GridLayoutManager(mContext, 4)
            listItemImage.adapter = itemImageAdapter
        }
    }
}
