/*
 * Lists medicine reminders, each row showing a time label above a nested vertical list of the
 * drugs for that time. Every bind builds a fresh MedicalItemAdapter and layout manager for the
 * row's inner RecyclerView, then hands it the reminder's planMedicineResults.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.medical.data.RemindMedicineItem

class MedicalRemindAdapter : BaseQuickAdapter<RemindMedicineItem, BaseViewHolder>(R.layout.layout_medical_remind, ArrayList()){

    override fun convert(helper: BaseViewHolder, item: RemindMedicineItem?) {

        // A new inner adapter on every bind means a recycled row never keeps the drug list of the
        // reminder it showed before.
        var medicalItemAdapter = MedicalItemAdapter()
        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.itemRecyclerview)
        val tvTime = helper.itemView.findViewById<TextView>(R.id.tvTimeDate)

        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = medicalItemAdapter

        tvTime.text = item?.medicineTime
        // replaceData swaps the inner adapter's whole list, so the inner rows match exactly this
        // reminder's results.
        medicalItemAdapter.replaceData(item?.planMedicineResults!!)

    }

}
