/*
 * Shows HestingHeartHistoryBottomBean rows using the item_restingheart layout, with one name and
 * one value per row. The adapter starts with an empty list, and rows appear once data is supplied.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.data.HestingHeartHistoryBottomBean

class RestingHeartAdapter() :
    BaseQuickAdapter<HestingHeartHistoryBottomBean, BaseViewHolder>(
        R.layout.item_restingheart,
        ArrayList()
    ) {
    /**
     * A null item passes null to both setText calls, so that row's labels get null text.
     */
    override fun convert(helper: BaseViewHolder, item: HestingHeartHistoryBottomBean?) {
        helper.setText(R.id.tvTimeName, item?.name)
        helper.setText(R.id.heartTime, item?.value)
    }
}
