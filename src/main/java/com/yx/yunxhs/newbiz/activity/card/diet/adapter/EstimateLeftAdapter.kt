/*
 * Shows EstimateItemBean classify labels as a list in which one row at a time is highlighted with
 * a white background and selected text, while every other row is transparent. Callers move the
 * highlight with notifyItemSelected, which stores the new position and rebinds the old and new
 * rows. They read the chosen bean back with getCurrentSelectPosition.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.EstimateItemBean

class EstimateLeftAdapter : BaseQuickAdapter<EstimateItemBean, BaseViewHolder>(
        R.layout.layout_food_left,
        ArrayList()
) {
    /**
     * Both positions start at 0, so row 0 is highlighted before any selection is made.
     */
    private var currentSelectPosition = 0
    private var lastSelectPosition = 0

    override fun convert(helper: BaseViewHolder, item: EstimateItemBean?) {
        val tv = helper.itemView.findViewById(R.id.tv) as TextView
        val ivBlo = helper.itemView.findViewById(R.id.ClLeft) as ConstraintLayout
        tv.text = item?.classify
        // Because the highlight is decided against layoutPosition at each bind, only rows that get
        // rebound pick up a change of selection.
        if (currentSelectPosition == helper.layoutPosition) {
            ivBlo.setBackgroundColor(mContext.resources.getColor(R.color.white))
            tv.isSelected = true
        } else {
            ivBlo.setBackgroundColor(mContext.resources.getColor(R.color.picture_color_transparent))
            tv.isSelected = false

        }
    }

    fun notifyItemSelected(position: Int) {
        currentSelectPosition = position
        // Example: with last at 0, selecting 3 rebinds rows 3 and 0 and sets last to 3; selecting
        // 3 again rebinds nothing.
        if (lastSelectPosition != position) {
            notifyItemChanged(position)
            notifyItemChanged(lastSelectPosition)
            lastSelectPosition = position
        }
    }

    fun getCurrentSelectPosition(): EstimateItemBean {
        // This needs a non-empty list, because indexing past the data throws.
        return data[currentSelectPosition]
    }


}
