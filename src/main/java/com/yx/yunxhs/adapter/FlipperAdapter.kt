/*
 * Binds each String of the list into the tvName text of layout_fipper rows; a null item throws
 * through !!.
 */
package com.yx.yunxhs.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

import java.util.ArrayList

class FlipperAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_fipper, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val tvName=helper.itemView.findViewById<TextView>(R.id.tvName)
        tvName.text=item!!
    }
}
