/*
 * Fills item_card rows from MyCardItem for a BaseQuickAdapter list. Each card's accent colour
 * comes from its origin, and its right-hand button text and style come from status and origin.
 * Taps on the row root go to one optional listener set through setItemClickListener, along with
 * the holder's layout position at the moment of the tap.
 */
package com.yx.yunxhs.newbiz.activity.card.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.data.MyCardItem

class MyCardAdapter :
    BaseQuickAdapter<MyCardItem, BaseViewHolder>(R.layout.item_card, mutableListOf()) {

    /**
     * Stays null until setItemClickListener is called, so taps before that do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MyCardItem?) {
        val tvRight: TextView = helper.itemView.findViewById(R.id.tvRight);
        val rlRoot: RelativeLayout = helper.itemView.findViewById(R.id.rlRoot);
        val tvContent: TextView = helper.itemView.findViewById(R.id.tvContent);
        val ivIcon: ImageView = helper.itemView.findViewById(R.id.ivIcon);
        val view: View = helper.itemView.findViewById(R.id.view);
        tvContent.text = item?.explainText
        // Origin 1 gets the orange accent. Any other origin, including a null item, gets green.
        if (item?.origin == 1) {
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FA6521))
        } else {
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00C586))
        }
        // Status 0 means unfinished, and the button wording and colour then follow origin. Any
        // other status, or a null item, shows the grey completed state.
        if (item?.status == 0) {
            if (item.origin == 1) {
                tvRight.text = "去完成"
                tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_FA6521));
                tvRight.setBackgroundResource(R.drawable.shape_circle_orange_circle_kuang)
            } else {
                tvRight.text = "去记录"
                tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_00C586));
                tvRight.setBackgroundResource(R.drawable.shape_circle_green_corner_kuang)
            }
        } else {
            tvRight.setBackgroundResource(R.drawable.shape_circle_gray_circle_kuang)
            tvRight.text = "已完成"
            tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color_CCCCCC));
        }
        Glide.with(mContext).load(item?.logo).into(ivIcon)
        // The listener is read when the tap happens, so one set after binding still receives
        // clicks. item!! requires the bound item to be non-null.
        rlRoot.setOnClickListener {
            mOnItemClickListener?.let {
                it.onItemClick(helper.layoutPosition, item!!)
            }
        }
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: MyCardItem)
    }
}
