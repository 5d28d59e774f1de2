/*
 * Shows search results as a list of drug names, one per row, writing each item's drugName into
 * itemTextView through the holder's setText helper.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.medical.data.SearchMedicalItem

class MedicalSearchNameAdapter : BaseQuickAdapter<SearchMedicalItem, BaseViewHolder>(R.layout.layout_medical_search, ArrayList()){

    override fun convert(helper: BaseViewHolder, item: SearchMedicalItem?) {
        helper.setText(R.id.itemTextView, item?.drugName)
    }

}
