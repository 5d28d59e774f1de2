/*
 * Binds each health plan task to a list row: the trimmed title and display text, plus a status
 * label on the button view chosen from taskStatus.
 */
package com.yx.yunxhs.biz.health.plan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthPlanListEntityItem

class HealthPlanAdapter :
    BaseQuickAdapter<HealthPlanListEntityItem, BaseViewHolder>(R.layout.item_list_health_plan_item, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: HealthPlanListEntityItem?) {
        if (item == null) {
            return
        }

        val title = StringUtils.trimToEmpty(item.title)

        helper.setText(R.id.tvItemTitle, title)
        val itemContent = StringUtils.trimToEmpty(item.showDesc)
        helper.setText(R.id.tvItemContent, itemContent)

        // Status codes 1 to 4 map to not started, awaiting assessment, assessed and completed. Any
        // other value, including null, keeps this default label, so 5 shows 未开始.
        var btTxt = "未开始"
        val status = item.taskStatus
        when (status) {
            1 -> btTxt = "未开始"
            2 -> btTxt = "待评估"
            3 -> btTxt = "已评估"
            4 -> btTxt = "已完成"
        }
        helper.setText(R.id.tvBtnAsk,btTxt)

    }
}
