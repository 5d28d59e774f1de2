/*
 * Binds each DietRightFoodBean row: Glide loads imgUrl into the picture, and the name, the amount
 * with its unit and the calorie value with a fixed suffix fill the three text views.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietRightFoodBean

class FoodRightAdapter : BaseQuickAdapter<DietRightFoodBean, BaseViewHolder>(
        R.layout.layout_food_right,
        ArrayList()
) {
    override fun convert(helper: BaseViewHolder, item: DietRightFoodBean?) {
        val iv = helper.getView<ImageView>(R.id.iv)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvSuggestWeight = helper.getView<TextView>(R.id.tvSuggestWeight)
        val tvSuggestCalorie = helper.getView<TextView>(R.id.tvSuggestCalorie)

        Glide.with(mContext).load(item?.imgUrl).into(iv)
        tvName.text = item?.name
        // Example: min 50 with unit g shows 50g; a null field prints as the text null.
        tvSuggestWeight.text = item?.min.toString() + (item?.unit.toString())
        tvSuggestCalorie.text = item?.calorie.toString() + "千卡"

    }
}
