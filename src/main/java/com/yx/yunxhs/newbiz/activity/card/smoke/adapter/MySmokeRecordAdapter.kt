/*
 * Binds each quit-smoking record to a list row with a fixed smoke icon, the record's createTime as
 * the main text, and its value followed by the 支 unit.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.smoke.data.QuitSmokeList

/**
 * @Description: 我的戒烟记录
 *
 */
class MySmokeRecordAdapter :
    BaseQuickAdapter<QuitSmokeList, BaseViewHolder>(R.layout.item_drink_record, mutableListOf()) {
    private var WaterCup = 0
    private var currentSelectPosition = 0

    /**
     * Sets all three views on every bind, because recycled rows would otherwise keep the previous
     * record's icon and text.
     */
    override fun convert(helper: BaseViewHolder, item: QuitSmokeList?) {
        // 数据
        val llContainer = helper.itemView.findViewById<ConstraintLayout>(R.id.llContainer)
        val tvValue = helper.itemView.findViewById<TextView>(R.id.tvValue)
        val tvUnit = helper.itemView.findViewById<TextView>(R.id.tvUnit)
        val ivIcon = helper.itemView.findViewById<ImageView>(R.id.ivIcon)
        ivIcon.setImageResource(R.drawable.smoke)
        tvValue.text = item?.createTime
        tvUnit.text = "${item?.value}支"

    }
}
