/*
 * Lists DietFoodAddReq entries, each showing a picture, a name, an amount with its unit, calorie
 * text and a delete icon. A tap on that icon goes to the single listener set through
 * setOnDeleteClickListener, along with the row position, so the caller does the removal.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietFoodAddReq

class FoodDialogAdapter : BaseQuickAdapter<DietFoodAddReq, BaseViewHolder>(
        R.layout.layout_food_dialog,
        ArrayList()
) {
    private var mDeleteClickListener: OnDeleteClickLister? = null
    override fun convert(helper: BaseViewHolder, item: DietFoodAddReq?) {
        val iv = helper.getView<ImageView>(R.id.ivPic)
        val tvName = helper.getView<TextView>(R.id.tvName)
        val tvSuggestWeight = helper.getView<TextView>(R.id.tvSuggestWeight)
        val tvSuggestCalorie = helper.getView<TextView>(R.id.tvSuggestCalorie)

        Glide.with(mContext).load(item?.imageUrl).into(iv)
        tvName.text = item?.name
        // Example: number 100 with numberUnit g shows 100g; a null value prints as the text null.
        tvSuggestWeight.text = item?.number.toString() + (item?.numberUnit.toString())
        tvSuggestCalorie.text = item?.calorie.toString() + "千卡"

        // The position is read from layoutPosition when the icon is tapped, not when the row is
        // bound, so it follows rows that have moved. With no listener set, the tap does nothing.
        helper.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            if (mDeleteClickListener != null) {
                mDeleteClickListener!!.onDeleteClick(it, helper.layoutPosition)
            }
        }

    }

    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int)
    }

    /**
     * A later call replaces any earlier listener.
     */
    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        this.mDeleteClickListener = listener


    }
}
