/*
 * An adapter over plain strings that binds each row to layout_medical without changing the row's
 * views. It keeps one delete listener, which callers set through setOnDeleteClickListener.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

class MedicalAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_medical, ArrayList()){
    private var mDeleteClickListener: OnDeleteClickLister? = null

    override fun convert(helper: BaseViewHolder, item: String?) {
    }
    /**
     * Callback that receives the clicked view and the row position.
     */
    interface OnDeleteClickLister{
        fun onDeleteClick(v: View, position: Int)
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        mDeleteClickListener = listener
    }

}
