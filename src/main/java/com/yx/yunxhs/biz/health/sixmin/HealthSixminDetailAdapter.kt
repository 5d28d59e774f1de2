/*
 * Shows heart-rate strings one per row, each numbered from its layout position.
 */
package com.yx.yunxhs.biz.health.sixmin

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

class HealthSixminDetailAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_health_sixmin_detail_list, arrayListOf()) {


    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) {
            return
        }

        helper.setText(R.id.tvHeartRate, item)
        // layoutPosition is zero-based, so the first row shows 1.
        helper.setText(R.id.layoutPosition, "${helper.layoutPosition + 1}")
    }

}
