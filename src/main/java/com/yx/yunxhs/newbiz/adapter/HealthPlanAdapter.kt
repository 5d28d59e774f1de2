/*
 * Binds health-plan task items into rows showing a logo, the task name and the required count,
 * with the logo loaded through Glide from the item's logo value.
 */
package com.yx.yunxhs.newbiz.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.data.HealthPlanDetailItem

class HealthPlanAdapter : BaseQuickAdapter<HealthPlanDetailItem, BaseViewHolder>(R.layout.item_list_health_plan, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: HealthPlanDetailItem?) {
        LogUtils.i("${">>>>>>>>>>"}${item?.needCount}")
        val ivLogo = helper.getView<ImageView>(R.id.ivLogo)
        // The title id comes from the com.veltatix.xlib resource class, so the row layout must
        // contain a view with that id.
        val tvTitle = helper.getView<TextView>(com.veltatix.xlib.R.id.tvTitle)
        val tvCount = helper.getView<TextView>(R.id.tvCount)
        Glide.with(mContext).load(item?.logo)
            .into(ivLogo)
        tvTitle.text = item?.taskName
        // The count is followed by 次. A null item or null count prints "null" before it.
        tvCount.text = "${item?.needCount.toString()}次"
    }
}
