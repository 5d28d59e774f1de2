/*
 * Lists drink records, each row showing the amount in ml, the time and an icon. The icon switches
 * to the highlighted one when the record's value equals the cup size passed to setWaterCup.
 * setWaterCup does not redraw the list, so set it before rows bind.
 */
package com.yx.yunxhs.newbiz.activity.card.drink.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.drink.data.DrinkRecordItem

class MyDrinkRecordAdapter :
    BaseQuickAdapter<DrinkRecordItem, BaseViewHolder>(R.layout.item_drink_record, mutableListOf()) {
    /**
     * Stays 0 in this adapter, so only the row at layout position 0 is marked selected.
     */
    private var currentSelectPosition = 0//当前选中的水杯大小显示
    private var WaterCup = 0
    fun setWaterCup(WaterCup: Int) {
        this.WaterCup = WaterCup
    }

    override fun convert(helper: BaseViewHolder, item: DrinkRecordItem?) {
        val llContainer = helper.itemView.findViewById<ConstraintLayout>(R.id.llContainer)
        val tvValue = helper.itemView.findViewById<TextView>(R.id.tvValue)
        val tvTime = helper.itemView.findViewById<TextView>(R.id.tvTime)
        val ivIcon = helper.itemView.findViewById<ImageView>(R.id.ivIcon)
        // A null item gives a null value, which never equals the cup size, so it gets the plain
        // icon.
        val aBoolean = item?.value == WaterCup
        if (aBoolean) {
            ivIcon.setImageResource(R.drawable.mydrink)
        } else ivIcon.setImageResource(R.drawable.drink)
        tvValue.text = item?.value.toString()+"ml"
        tvTime.text = item?.time
        if (helper.layoutPosition == currentSelectPosition) {
            llContainer.isSelected = true
        } else {
            llContainer.isSelected = false
        }

    }
}
