/*
 * Binds each assessment question (ResultsBean) to a row showing its number, its title tagged with
 * the answer type, and a nested list of its options. Each bind with a non-empty option list gives
 * the row's RecyclerView a fresh AssessmentDetailItemAdapter, so the option rows come from that
 * adapter's convert.
 */
package com.yx.yunxhs.newbiz.activity.health.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.data.ResultsBean

/**
 * @Description 评估详情
 */
class AssessmentDetailAdapter :
    BaseQuickAdapter<ResultsBean, BaseViewHolder>(
        R.layout.item_assessment_detail,
        ArrayList<ResultsBean>()
    ) {


    private var mOnItemClickListener: OnRightClickListener? = null

    interface OnRightClickListener {
        fun onRightClick(position: Int)
    }

    fun setRightClickListener(listener: OnRightClickListener) {
        mOnItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ResultsBean?) {

        val tvIndex = helper.getView<TextView>(R.id.tvIndex)
        val tvTitle = helper.getView<TextView>(2131298527)
        val tvState = helper.getView<TextView>(2131298754)

        val flagRequired = item?.flagRequired
        val type = item?.type


        // Calling toString on the nullable sort yields the text "null" when the item or its sort
        // is null, rather than an empty label.
        tvIndex.setText(item?.sort.toString())


        // Type codes 1 to 4 append a label for single choice, multiple choice, input or dropdown.
        // For example, type 2 with the title "Sleep" shows "Sleep(多选)". Any other type, null
        // included, shows the bare title.
        when (type) {
            1 -> {
                tvTitle.setText(item?.title + "(单选)")
            }
            2 -> {
                tvTitle.setText(item?.title + "(多选)")
            }
            3 -> {
                tvTitle.setText(item?.title + "(输入)")
            }
            4 -> {
                tvTitle.setText(item?.title + "(下拉)")
            }
            else -> {
                tvTitle.setText(item?.title)
            }
        }


        // Each bind makes a new nested adapter and vertical layout manager for rvItem. A null or
        // empty optionList clears the adapter of rvItem.
        item?.optionList?.let {
            if (it.size > 0) {
                val itemAdapter = AssessmentDetailItemAdapter()

                val rvItem = helper.getView<RecyclerView>(R.id.rvItem)
                val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

                rvItem.layoutManager = layoutManager
                rvItem.adapter = itemAdapter

                itemAdapter.replaceData(it)
            }


        }
        // This check is needed beside the let block, which never runs for a null list, so that a
        // recycled row cannot keep the previous question's options.
        if (item?.optionList.isNullOrEmpty()) {
            helper.getView<RecyclerView>(R.id.rvItem).adapter = null
        }

    }


}
