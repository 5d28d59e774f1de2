/*
 * Binds HealthPlanNewDetailItem rows, filling in the description, the scheme name and a text block
 * built from the item's texts list. The scheme type decides how that list is joined.
 */
package com.yx.yunxhs.newbiz.activity.health.HealthPlan.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.data.HealthPlanNewDetailItem

/**
 * @description 新版健康計劃
 */
class HealthPlanNewAdapter :
    BaseQuickAdapter<HealthPlanNewDetailItem, BaseViewHolder>(
        R.layout.item_health_new_plan,
        ArrayList<HealthPlanNewDetailItem>()
    ) {


    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: String)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: HealthPlanNewDetailItem?) {

        val tvDescribe = helper.getView<TextView>(R.id.tvDescribe)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvTexts = helper.getView<TextView>(R.id.tvTexts)


        tvDescribe.setText(item?.describe)
        tvTitle.setText(item?.schemeName)

        // A schemeType of "0" joins the texts with nothing between them. Any other value, null
        // included, puts a newline after each one, so ["a","b"] gives "ab" or "a\nb\n".
        var strs = ""

        // With a null item or null texts, tvTexts is not set on this bind.
        item?.texts?.let {

            if (item?.schemeType.equals("0")) {
                for (text in it) {
                    strs += text
                }
            } else {
                for (text in it) {
                    strs += text + "\n"
                }
            }

            tvTexts.setText(strs)
        }
    }


}
