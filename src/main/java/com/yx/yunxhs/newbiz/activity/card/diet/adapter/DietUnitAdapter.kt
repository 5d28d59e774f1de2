/*
 * Binds the unit choices on the add-diet page as tiles that share a 200 dp strip, with one unit
 * selected at a time. The selection is shown through the TextView's selected state.
 * notifyItemSelected moves the selection and redraws only the old and new tiles.
 * getCurrentSelectPosition returns the selected bean itself, not its index.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.DensityUtil
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.extensionUnitsBean

/**
 * 添加饮食页面Unit适配器
 */
class DietUnitAdapter() : BaseQuickAdapter<extensionUnitsBean, BaseViewHolder>(R.layout.layout_diet_unit,
    ArrayList()) {
    /**
     * Starts at 0, so the first unit is shown as selected until something else is picked.
     */
    private var currentSelectPosition = 0
    private var lastSelectPosition = 0

    override fun convert(helper: BaseViewHolder, item: extensionUnitsBean?) {
        /***重新设置layoutParams的width*/
        val length: Int = this.data.size

        // Up to four units split 200 dp evenly. At a density of 2 that is 400 px, so three units
        // get 133 px each. With more than four units, each tile gets a fixed 50 dp, and its layout
        // params are replaced by LinearLayout params with full height.
        if (length <= 4) {
            var params = helper.itemView?.layoutParams
            params?.width = DensityUtil.dip2px(mContext, 200f)/data.size
            helper.itemView?.setLayoutParams(params)
        }else{
            var params = LinearLayout.LayoutParams((DensityUtil.dip2px(mContext, 200f)/4F).toInt(),LinearLayout.LayoutParams.MATCH_PARENT)
            helper.itemView?.setLayoutParams(params)
        }
        val tvUnit: TextView = helper.itemView.findViewById(R.id.tvUnit)
        // A tile is marked selected exactly when its position equals currentSelectPosition.
        tvUnit.isSelected = currentSelectPosition == helper.layoutPosition
        tvUnit.text = (item?.unit)
    }

    fun notifyItemSelected(position: Int) {
        currentSelectPosition = position
        // Picking the tile that is already selected triggers no redraw. Otherwise both the newly
        // selected and the previously selected tiles are rebound.
        if (lastSelectPosition != position) {
            notifyItemChanged(position)
            notifyItemChanged(lastSelectPosition)
            lastSelectPosition = position
        }
    }

    /**
     * currentSelectPosition must lie inside data; with an empty list, index 0 throws.
     */
    fun getCurrentSelectPosition(): extensionUnitsBean {
        return data[currentSelectPosition]
    }
}
