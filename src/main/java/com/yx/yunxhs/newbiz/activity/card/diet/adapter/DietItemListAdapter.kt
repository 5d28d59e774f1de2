/*
 * Binds one recipe row: name, picture, calories and amount with unit. When the picture fails to
 * load, Glide shows a fallback drawable instead. The delete icon reports only this row's position
 * within the list and passes null for the group position. DietHomeAdapter fills in that group
 * position before passing the event on.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietHomeDetailBean

/**
 *饮食列表item适配器
 */
class DietItemListAdapter() : BaseQuickAdapter<DietHomeDetailBean, BaseViewHolder>(R.layout.layout_diet_list,
     ArrayList()) {
    private var mDeleteClickListener: OnDeleteClickLister? = null
    override fun convert(helper: BaseViewHolder, item: DietHomeDetailBean?) {
        val tvName: TextView = helper.itemView.findViewById(R.id.tvName)
        val tvCount: TextView = helper.itemView.findViewById(R.id.tvCount)
        val tvKCalorie: TextView = helper.itemView.findViewById(R.id.tvKCalorie)
        val ivDelete: ImageView = helper.itemView.findViewById(R.id.ivDelete)
        val ivPic: ImageView = helper.itemView.findViewById(R.id.ivPic)
        tvName.text = item?.name
        Glide.with(mContext).load(item?.imgUrl).error(R.drawable.defalut_icon_calendar).into(ivPic)
        // Calories are cut to a whole number by toInt, so 250.8 shows as "250千卡". A null item or
        // calorie is written into the string as "null".
        tvKCalorie.text = ("" + item?.calorie?.toInt() + "千卡")
        // The amount and its unit are joined with no space between them.
        tvCount.text = ("" + item?.number.toString() + item?.numberUnit)
        ivDelete.setOnClickListener {
            // layoutPosition is read when the icon is clicked, not when the row is bound, so it
            // stays correct after rows are inserted or removed.
            mDeleteClickListener?.onDeleteClick(it, null, helper.layoutPosition)
        }
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        this.mDeleteClickListener = listener
    }

    /**
     * position is null when the call comes from this adapter; positionItem is the row's index
     * within the recipe list.
     */
    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int?, positionItem: Int)
    }
}
