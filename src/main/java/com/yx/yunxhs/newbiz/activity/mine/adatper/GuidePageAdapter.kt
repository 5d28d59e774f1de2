/*
 * Shows help-guide entries in a list: each NewsGuideItem is bound into the item_guide_page layout,
 * and its name is written into the TextView with id text.
 */
package com.yx.yunxhs.newbiz.activity.mine.adatper

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.data.NewsGuideItem

import java.util.ArrayList

class GuidePageAdapter : BaseQuickAdapter<NewsGuideItem?, BaseViewHolder>(
    R.layout.item_guide_page,
    ArrayList()
) {
    override fun convert(helper: BaseViewHolder, item: NewsGuideItem?) {
        // A null item sets null text, which the TextView shows as empty.
        helper.getView<TextView>(R.id.text).text = item?.name
    }
}
