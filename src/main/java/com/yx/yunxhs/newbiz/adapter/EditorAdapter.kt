/*
 * Shows a numbered marker for each evaluation item, with the marker's selected state depending on
 * the item's value.
 */
package com.yx.yunxhs.newbiz.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HealthEvaluation

class EditorAdapter : BaseQuickAdapter<HealthEvaluation, BaseViewHolder>(R.layout.item_list_health_editor, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: HealthEvaluation?) {
        val tvNumberEditor = helper.itemView.findViewById<TextView>(R.id.tvNumberEditor)
        // Numbering is one-based: position 0 shows "1".
        tvNumberEditor.text = (helper.layoutPosition + 1).toString()

        // Selected unless the item holds -1. A null item also counts as selected.
        tvNumberEditor.isSelected = !(item != null && item.value == -1)
    }
}
