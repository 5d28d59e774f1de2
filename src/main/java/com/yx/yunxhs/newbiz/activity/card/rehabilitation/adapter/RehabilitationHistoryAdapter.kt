/*
 * Fills each history row from one record, showing its date with a start-end time range, the motion
 * time in minutes and the average count per minute. The adapter starts with an empty list, and the
 * activity supplies rows through replaceData.
 */
package com.yx.yunxhs.newbiz.activity.card.rehabilitation.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryItem

class RehabilitationHistoryAdapter :BaseQuickAdapter<RehabilitationHistoryItem,BaseViewHolder>(R.layout.item_rehabilitation_history, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: RehabilitationHistoryItem?) {
        var tvDate = helper.getView<TextView>(R.id.tvDate)
        var tvLastTime = helper.getView<TextView>(R.id.tvLastTime)
        var tvTimeNum = helper.getView<TextView>(R.id.tvTimeNum)

        // Because item is nullable, any missing value appears as the text "null" in these
        // templates; for example, a record without times shows "date null-null".
        tvDate.text = "${item?.createTime} ${item?.startTime}-${item?.endTime}"
        tvLastTime.text = "${item?.motionTime.toString()}分钟"
        tvTimeNum.text = "${item?.avg.toString()}次/分钟"
    }
}
