/*
 * Lists exercise records, each row showing the item name followed by its duration in minutes, and
 * the calories as a whole number per kilocalorie unit.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.data.MySportStepItem

class MyMedicalAdapter : BaseQuickAdapter<MySportStepItem, BaseViewHolder>(R.layout.layout_mymedical, ArrayList()){

    override fun convert(helper: BaseViewHolder, item: MySportStepItem?) {
        // Name, duration and the minutes unit are joined with no separators, so the duration
        // follows the name directly.
        helper.itemView.findViewById<TextView>(R.id.itemTextView).text = (item?.itemName + item?.duration!! + "分钟")
        helper.itemView.findViewById<TextView>(R.id.tvData).text = item?.calorie!!.toInt().toString() + "/千卡"
    }
}
