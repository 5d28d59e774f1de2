/*
 * Shows a list of strings in item_evaluation_results rows. Binding a row attaches a click handler
 * to one TextView, and a tap passes the row's position and string to whatever listener
 * setItemClickListener last stored.
 */
package com.yx.yunxhs.newbiz.activity.health.HealthPlan.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

/**
 * @Description 评估量表
 */
class EvaluationResultsAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_evaluation_results,
        ArrayList<String>()
    ) {


    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: String?)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: String?) {

        val tvContent = helper.getView<TextView>(2131298603)

        tvContent.setOnClickListener {
            // The position is read when the tap happens, not at bind time; with no listener set,
            // the tap is ignored.
            mOnItemClickListener?.onItemClick(helper.layoutPosition, item!!)
        }


    }
}
