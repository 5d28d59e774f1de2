/*
 * Binds sport record rows: a title made of name, duration and a minutes suffix, plus the calorie
 * text. It also adjusts the content layout's bottom margin so the last row gets 15dp of spacing.
 * The layout's original margin is cached in the view's own tag so recycled rows can restore it.
 */
package com.yx.yunxhs.biz.health.events

import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.DeviceUtil
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.entity.YxhsRecordSportVo

class HealthSportRecordAdapter : BaseQuickAdapter<YxhsRecordSportVo, BaseViewHolder>(R.layout.item_sport_record_list) {
    override fun convert(helper: BaseViewHolder, item: YxhsRecordSportVo?) {
        if (item == null) return
        helper.setText(R.id.textRecordName, item!!.itemName + item!!.duration + "分钟")
        helper.setText(R.id.textTotalCalorie, item!!.calorie)
        val layoutContent = helper.getView<LinearLayout>(R.id.layoutContent)
        val params = layoutContent.layoutParams as MarginLayoutParams
        // The first bind of a view stores its original bottom margin under the tag key
        // R.id.layoutContent. Later binds reuse that value, because a recycled view may still
        // carry the last-row margin.
        val defaultMargin = layoutContent.getTag(R.id.layoutContent) as? Int
            ?: params.bottomMargin.also { layoutContent.setTag(R.id.layoutContent, it) }
        // Only the final adapter position gets 15dp; for example, with 4 items only position 3
        // does, and every other position restores the cached margin.
        if (helper.adapterPosition == itemCount - 1) {
            params.bottomMargin = DeviceUtil.dip2px(helper.itemView.context, 15f)
        } else {
            params.bottomMargin = defaultMargin
        }
        // Assigning layoutParams again makes the changed margin take effect.
        layoutContent.layoutParams = params!!
    }
}
