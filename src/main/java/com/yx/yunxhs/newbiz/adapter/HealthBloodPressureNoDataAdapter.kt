/*
 * Draws placeholder rows that ignore the item. Only a divider line is toggled, and it is hidden on
 * the last row so the list ends without a trailing separator.
 */
package com.yx.yunxhs.newbiz.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

class HealthBloodPressureNoDataAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_list_health_bloodpressure_nodata, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        if (helper.layoutPosition == data.size - 1) {
            val viewLine = helper.itemView.findViewById<View>(R.id.viewLine)
            viewLine.visibility = View.GONE
        } else {
            // Set explicitly because a recycled view may come from a former last row whose line
            // was hidden.
            helper.itemView.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        }
    }
}
