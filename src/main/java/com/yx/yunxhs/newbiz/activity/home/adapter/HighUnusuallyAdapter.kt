/*
 * Binds each HighAbmormal entry into an item_high_unusually row by writing its name and createAt
 * into two text views; the adapter starts with an empty mutable list.
 */
package com.yx.yunxhs.newbiz.activity.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.home.HighAbmormal

class HighUnusuallyAdapter : BaseQuickAdapter<HighAbmormal, BaseViewHolder>(
        R.layout.item_high_unusually,
        mutableListOf()
) {

    override fun convert(helper: BaseViewHolder, item: HighAbmormal?) {
        val nameView = helper.getView<TextView>(R.id.tvName)
        val timeView = helper.getView<TextView>(R.id.tvTime)
        // A null item sets both texts to null, which leaves the recycled row's views empty rather
        // than stale.
        nameView.text = item?.name
        timeView.text = item?.createAt
    }

}
