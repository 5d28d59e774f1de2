/*
 * Renders the meal tiles in the diet home page's bottom bar, each sized to a quarter of the screen
 * width. Each tile shows the meal name and an icon chosen by the bean's type.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietHomeBean
import com.yx.yunxhs.newbiz.utils.ScreenUtils

/**
 * 饮食首页底部添加饮食
 */
class DietHomeBottomAdapter() :
    BaseQuickAdapter<DietHomeBean, BaseViewHolder>(R.layout.item_diet_bottom, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: DietHomeBean?) {
        val layoutParams = helper.itemView?.layoutParams
        // For example, a 1080 px wide screen gives 270 px per tile, so four tiles fill one row.
        layoutParams?.width = ScreenUtils.getScreenWidth(mContext) / 4
        helper.itemView?.setLayoutParams(layoutParams)
        val tvName: TextView = helper.itemView.findViewById(R.id.tvName)
        val ivIcon = helper.itemView.findViewById<ImageView>(R.id.ivIcon)
        tvName.text = item?.meals
        // Types 1 to 4 map to breakfast, lunch, dinner and extra-meal icons. Any other type sets
        // no image, so the tile keeps the image its view already had.
        when {
            item?.type == 1 -> {
                ivIcon.setImageResource(R.drawable.diet_morning)
            }
            item?.type == 2 -> {
                ivIcon.setImageResource(R.drawable.diet_lanuch)
            }
            item?.type == 3 -> {
                ivIcon.setImageResource(R.drawable.diet_dinner)
            }
            item?.type == 4 -> {
                ivIcon.setImageResource(R.drawable.diet_add_meal)
            }
        }
    }
}
