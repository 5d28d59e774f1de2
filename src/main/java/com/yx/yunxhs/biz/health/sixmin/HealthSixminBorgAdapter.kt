/*
 * Lists DrugResult entries, showing value as the level and name as the content, and tracks one
 * selected row. The selected row gets a check icon and the checked line drawable. The caller
 * selects a row with notifyItemSelected and reads the selected entry's value back.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

class HealthSixminBorgAdapter :
    BaseQuickAdapter<DrugResult, BaseViewHolder>(
        R.layout.item_health_sixmin_borg_list,
        arrayListOf()
    ) {
    /**
     * Holds a layout position, with -1 meaning nothing is selected. Nothing here resets it when
     * the data changes.
     */
    private var currentSelectPosition = -1

    override fun convert(helper: BaseViewHolder, item: DrugResult?) {
        if (item == null) {
            return
        }
        val ivDui = helper.getView<ImageView>(R.id.ivDui)
        val viewLine = helper.getView<ImageView>(R.id.viewLine)
        helper.setText(R.id.tvLevel, item.value)
        helper.setText(R.id.tvContent, item.name)

        // Selection is recomputed on every bind from layoutPosition, so a recycled view does not
        // keep a stale highlight.
        helper.itemView.isSelected = helper.layoutPosition == currentSelectPosition
        if (helper.itemView.isSelected) {
            ivDui.visibility = View.VISIBLE
            viewLine.setBackgroundResource(R.drawable.sixmin_line_check)
        } else {
            ivDui.visibility = View.GONE
            viewLine.setBackgroundResource(R.drawable.sixmin_line)
        }
    }


    fun notifyItemSelected(position: Int) {
        currentSelectPosition = position
        // Rebinds every row, which clears the old highlight and draws the new one.
        notifyDataSetChanged()
    }


    /**
     * Returns the selected entry's trimmed value, not its index, or "" when nothing is selected.
     * For example, position 2 gives the third item's value.
     */
    fun getCurrentSelectPosition(): String {
        if (currentSelectPosition < 0) {
            return ""
        }

        return StringUtils.trimToEmpty(getData()[currentSelectPosition]?.value)
    }
}
