/*
 * Fills one list row per medical archive record, showing its time plus trimmed hospital,
 * department and diagnosis text, then registers four child views for click callbacks.
 */
package com.yx.yunxhs.biz.health.doc

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem

class HealthCaseDocmentAdapter : BaseQuickAdapter<MedicalArchivalItem, BaseViewHolder>(R.layout.item_list_health_docment_item, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: MedicalArchivalItem?) {
        // A null item leaves the recycled row unchanged and registers no click ids.
        if (item == null) return

        try {
            helper.setText(R.id.tvItemTime, item.time)
            val hospital = StringUtils.trimToEmpty(item.hospital)
            helper.setText(R.id.tvLineOne, hospital)
            val department = StringUtils.trimToEmpty(item.department)
            helper.setText(R.id.tvLineTwo, department)
            val diagnosis = StringUtils.trimToEmpty(item.diagnosis)
            helper.setText(R.id.tvRemark, diagnosis)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even if binding above threw, so these views stay clickable.
        helper.addOnClickListener(R.id.mmrbKeyIndicator, R.id.mmrbAnalysisReport, R.id.mmrbMedicalReport, R.id.clItemTop)
    }

}
