/*
 * Shows one drug name per row from a list of plan medicine results. MedicalRemindAdapter creates
 * one of these for each reminder row and fills it with that reminder's results.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.medical.data.PlanMedicineResultsItem

class MedicalItemAdapter : BaseQuickAdapter<PlanMedicineResultsItem, BaseViewHolder>(R.layout.item_medical_remind, ArrayList()){

    override fun convert(helper: BaseViewHolder, item: PlanMedicineResultsItem?) {
        helper.itemView.findViewById<TextView>(R.id.itemTextView).text = item?.drugName
    }

}
