/*
 * Binds HealthQuestionItem rows for the assessment list. Each row shows the title and creation
 * time, a state label and arrow coloured by whether the item was assessed, and a marker icon for
 * assessed items not yet read.
 */
package com.yx.yunxhs.newbiz.activity.health.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.data.HealthQuestionItem

/**
 * @Description 评估列表
 */
class AssessmentListAdapter :
    BaseQuickAdapter<HealthQuestionItem, BaseViewHolder>(
        R.layout.item_assessment_list,
        ArrayList<HealthQuestionItem>()
    ) {


    private var mOnItemClickListener: OnRightClickListener? = null

    interface OnRightClickListener {
        fun onRightClick(position: Int)
    }

    fun setRightClickListener(listener: OnRightClickListener) {
        mOnItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: HealthQuestionItem?) {

        val tvTitle = helper.getView<TextView>(2131298527)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val tvState = helper.getView<TextView>(2131298754)
        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        val ivRight = helper.getView<ImageView>(R.id.ivRight)


        val title = item?.name ?: ""
        tvTitle.setText(title)

        // A null item or a null flag counts as 0, so such a row shows as not assessed. Any nonzero
        // isAssess takes the assessed branch.
        val isAssess = item?.isAssess ?: 0
        val isRead = item?.isRead ?: 0


        //0未评估 1已评估
        if (isAssess == 0) {
            tvState.setText("未评估")
            tvState.setTextColor(ContextCompat.getColor(mContext, R.color.color_FA6521))
            ivRight.setImageResource(R.drawable.right_orange)
            // The marker is hidden for unassessed rows whatever isRead holds.
            ivIcon.visibility = View.GONE
        } else {
            //查看 1已查看 0未查看
            if (isRead == 0) {
                // Only here, with the item assessed and isRead at 0, does the marker show. Both
                // branches set visibility, so a recycled row drops its old state.
                ivIcon.visibility = View.VISIBLE
            } else {
                ivIcon.visibility = View.GONE
            }
            tvState.setText("已评估")
            tvState.setTextColor(ContextCompat.getColor(mContext, R.color.color_00C586))
            ivRight.setImageResource(R.drawable.right_green)

        }


        // createAt is shown as received, with no formatting.
        tvTime.setText(item?.createAt)


    }


}
