/*
 * Binds dose-time entries to rows, showing each entry's name and its time as a zero-padded HH:mm.
 * Taps on the time field are reported to the one registered listener with the row's position, so
 * the host can set that entry's time.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicineTimesItem
import com.yx.yunxhs.newbiz.activity.card.medical.data.OnClickListener

class MedicalCountAdapter : BaseQuickAdapter<MedicineTimesItem, BaseViewHolder>(R.layout.layout_medical_count, ArrayList()){
    var onClickListener: OnClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MedicineTimesItem?) {
        helper.itemView.findViewById<TextView>(R.id.tvCountStart).text = item?.name
        val tvCount = helper.itemView.findViewById<TextView>(R.id.tvStartTime)
        // Only hourAt decides whether a time is shown, and minuteAt is read along with it. For
        // example, hourAt 8 with minuteAt 5 becomes "08:05", while 14 with 30 stays "14:30".
        if (item?.hourAt != null) {
            val hourAt =  item?.hourAt?.toInt()
            val minuteAt = item?.minuteAt?.toInt()
            var hour = hourAt.toString()
            var minute = minuteAt.toString()
            if (hourAt!! < 10) {
                hour = "0" + hourAt
            }
            if (minuteAt!! < 10) {
                minute = "0" + minuteAt
            }
            tvCount.text = hour + ":" + minute
        } else {
            // Clearing the text matters because rows are recycled: a time bound earlier would
            // otherwise stay over the hint.
            tvCount.text = ""
            tvCount.hint = "请选择"
        }
        tvCount.setOnClickListener {
            if (onClickListener != null) {
                // layoutPosition is read when the tap happens, so the reported index is the row's
                // current place rather than its place when bound.
                onClickListener?.onButtonClick(helper.layoutPosition)
            }
        }
    }
    fun setOnButtonClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }


}
