/*
 * Shows cup sizes as selectable rows. convert fills each row from its MyDrinkItem: the name is the
 * text and the flag picks the icon. The selected row, stored as an index, gets a selected
 * container and white text. notifyItemSelected changes that index, and getCurrentSelectPosition
 * reads back the item at it.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.drink.data.MyDrinkItem

class MyDrinkAdapter :
    BaseQuickAdapter<MyDrinkItem, BaseViewHolder>(R.layout.item_drink, mutableListOf()) {


    /**
     * Reports one row more than the data list holds.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    override fun convert(helper: BaseViewHolder, item: MyDrinkItem?) {
        val llContainer = helper.itemView.findViewById<LinearLayout>(R.id.llContainer)
        val tvValue = helper.itemView.findViewById<TextView>(R.id.tvValue)
        val ivIcon = helper.itemView.findViewById<ImageView>(R.id.ivIcon)

        // Each row is either marked or explicitly reset, because recycled row views would
        // otherwise keep the previous row's selection state and colour.
        if (helper.layoutPosition == currentSelectPosition) {
            llContainer.isSelected = true
            tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            llContainer.isSelected = false
            tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.color_151515))
        }
        val aBoolean = item?.flag
        if (aBoolean!!) {
            ivIcon.setImageResource(R.drawable.mydrink)
        } else ivIcon.setImageResource(R.drawable.drink)
        tvValue.text = item?.name

    }

    /**
     * Index of the selected cup size; -1 means nothing is selected until notifyItemSelected runs.
     */
    private var currentSelectPosition = -1//当前选中的水杯大小显示
    fun notifyItemSelected(position: Int) {
        synchronized(this) {
            currentSelectPosition = position
            // Redraws every row rather than one, so the previously selected row also loses its
            // highlight.
            notifyDataSetChanged()
        }
    }

    /**
     * Call only after a valid position has been selected, because the initial -1 is not a list
     * index and the lookup throws.
     */
    fun getCurrentSelectPosition(): MyDrinkItem {
        return data[currentSelectPosition]
    }

}
