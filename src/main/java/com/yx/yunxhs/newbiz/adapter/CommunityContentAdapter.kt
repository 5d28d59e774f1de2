/*
 * Renders a fixed four-row summary list where each row's meaning comes from its position, not from
 * the item. The adapter receives bare string values, and convert picks a label template and an
 * icon by layout position before showing the composed text.
 */
package com.yx.yunxhs.newbiz.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

class CommunityContentAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_list_community_content, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item becomes an empty string, so the label still renders, just with nothing
        // inside it.
        var mItem = item?: ""
        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        // Rows 0 to 3 each get their own label, unit and icon. Any position beyond 3 shows the raw
        // value and leaves the icon untouched.
        when(helper.layoutPosition) {
            0 -> {
                mItem = "打卡任务（待完成：${mItem}个）"
                ivIcon.setImageResource(R.drawable.community_card)
            }
            1 -> {
                mItem = "运动消耗：${mItem}千卡"
                ivIcon.setImageResource(R.drawable.community_sport)
            }
            2 -> {
                mItem = "饮食摄入：${mItem}千卡"
                ivIcon.setImageResource(R.drawable.commnity_diet)
            }
            3 -> {
                mItem = "心电异常（${mItem}次）"
                ivIcon.setImageResource(R.drawable.community_ecg_errpr)
            }
        }
        helper.getView<TextView>(R.id.tvContent).text = mItem
    }
}
