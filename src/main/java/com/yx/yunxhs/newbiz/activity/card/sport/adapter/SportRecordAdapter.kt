/*
 * Shows sport items, each with a network image and a name, and marks one as selected with a check
 * icon. The selection is kept as two indexes. notifyItemSelected updates them and rebinds the
 * affected rows, and convert compares each row's position with the current index to show or hide
 * the check. getCurrentSelectPosition returns the item at the current index.
 */
package com.yx.yunxhs.newbiz.activity.card.sport.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.data.SportItemList

/**
 * @Description: 运动记录
 *
 */
class SportRecordAdapter :
    BaseQuickAdapter<SportItemList, BaseViewHolder>(R.layout.layout_sport_record, mutableListOf()) {
    //选中的 上次住的
    private var lastSelectPosition = 0
    // 当前的
    private var currentSelectPosition  = 0
    override fun convert(helper: BaseViewHolder, item: SportItemList?) {
        // 数据
        //        获取控件
        val ivCheck = helper.itemView.findViewById<ImageView>(R.id.ivCheck)
        val ivSportRecordHead = helper.itemView.findViewById<ImageView>(R.id.ivSportRecordHead)
        val tvItemName = helper.itemView.findViewById<TextView>(R.id.tvItemName)

        // Both branches set the visibility, because a recycled row would otherwise keep the
        // previous row's check state.
        if (helper.layoutPosition == currentSelectPosition){
            ivCheck.visibility = View.VISIBLE
        }else{
            ivCheck.visibility = View.GONE
        }

        //        利用 Glide 进行网络图片的加载
        Glide.with(mContext!!).load(item?.imgUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ivSportRecordHead)
        //        设置文本
        tvItemName?.text = data[helper.layoutPosition].itemName

    }

    /**
     * Counts only the data rows, so adapter positions line up with the data indexes used in
     * convert and getCurrentSelectPosition.
     */
    override fun getItemCount(): Int {
        return data.size
    }
    /**
     * 更新处理选中的位置
     * @param position Int
     */
    fun notifyItemSelected(position: Int) {

        this.currentSelectPosition = position
        // Example: with last at 0, selecting 2 rebinds rows 2 and 0 so the check moves; selecting
        // 2 again rebinds nothing.
        if (this.lastSelectPosition != position) {
            // 当前选中的 Item 改变
            notifyItemChanged(position)
            // 通过动画刷新之前选中的 Item
            notifyItemChanged(this.lastSelectPosition)
            // 记录之前选中的位置
            this.lastSelectPosition = position
        }
    }

    /**
     * 获取当前选中的 Item 内容
     * @return SportItemList
     */
    fun getCurrentSelectPosition(): SportItemList { // 角标越界判断, 最好放在这个地方也判断一下
        // The index starts at 0, so an empty list throws here.
        return data[this.currentSelectPosition]
    }

}
