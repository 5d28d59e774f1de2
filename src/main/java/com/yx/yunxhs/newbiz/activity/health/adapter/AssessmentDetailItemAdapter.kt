/*
 * Binds one option (OptionList) of an assessment question into a row of the nested list built by
 * AssessmentDetailAdapter. An answered option shows its name with the answer. An unanswered one
 * shows its name, lettered A to D by sort when sort is 1 to 4.
 */
package com.yx.yunxhs.newbiz.activity.health.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.data.OptionList
import com.yx.yunxhs.newbiz.utils.LogUtils

/**
 * @Description 评估结果详情
 */
class AssessmentDetailItemAdapter :
    BaseQuickAdapter<OptionList, BaseViewHolder>(
        R.layout.item_assessment_item_detail,
        ArrayList<OptionList>()
    ) {


    override fun convert(helper: BaseViewHolder, item: OptionList?) {

        val tvName = helper.getView<TextView>(2131298753)
        val tvContent = helper.getView<TextView>(2131298618)

        val sort = item?.sort

        var answerBean = item?.answer

        LogUtils.i("position:" + helper.adapterPosition)
        // Both the answer bean and its answer text must be non-null. For example, the name "Often"
        // with the answer "3" shows "Often 3". A bean whose answer is null falls through to the
        // lettered form.
        if (answerBean != null && answerBean.answer != null) {
            tvName.setText(item?.name + " " + answerBean.answer)
        } else {
            // Unanswered options get a letter from sort: 1 to 4 become A to D. Any other sort
            // shows the name alone.
            when (sort) {
                1 -> {
                    tvName.setText(" A." + item?.name)
                }
                2 -> {
                    tvName.setText(" B." + item?.name)
                }
                3 -> {
                    tvName.setText(" C." + item?.name)
                }
                4 -> {
                    tvName.setText(" D." + item?.name)
                }
                else -> {
                    tvName.setText(item?.name)
                }
            }
        }

    }


}
