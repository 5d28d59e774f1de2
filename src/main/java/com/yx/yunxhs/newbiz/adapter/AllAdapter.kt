/*
 * Binds CommunityInfo rows, labels each one by its type with a colored badge, and shows the read
 * marker only on check-in rows.
 */
package com.yx.yunxhs.newbiz.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.data.CommunityInfo

class AllAdapter:BaseQuickAdapter<CommunityInfo,BaseViewHolder>(R.layout.item_list_all, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: CommunityInfo?) {
        // A null item throws here, so the list must contain no nulls.
        helper.itemView.findViewById<TextView>(R.id.tvContent).text=item!!.content
        val typeStr = helper.itemView.findViewById<TextView>(R.id.tvCommunityType)
        val isRead = helper.itemView.findViewById<TextView>(R.id.tvIsRead)
        // Every branch sets the text, visibility and background, so a recycled row never keeps
        // another row's badge. Type 1 gives 消耗 in green, 2 gives 异常 in orange, and any other
        // value, such as 0 or 3, gives 打卡 in blue.
        if (item.type == 1){
            typeStr.text="消耗"
            isRead.visibility = View.GONE
            typeStr.setBackgroundResource(R.drawable.shape_commuity_semicircle_green)
        }else if (item.type == 2){
            typeStr.text="异常"
            isRead.visibility = View.GONE
            typeStr.setBackgroundResource(R.drawable.shape_commuity_semicircle_orange)
        }else{
            typeStr.text="打卡"
            isRead.visibility = View.VISIBLE
            typeStr.setBackgroundResource(R.drawable.shape_commuity_semicircle_blue)
        }




    }

}
