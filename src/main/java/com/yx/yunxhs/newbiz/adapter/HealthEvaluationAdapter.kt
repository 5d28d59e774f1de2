/*
 * Shows a numbered list of evaluation questions, each with a title, two end labels and a seek bar
 * holding the item's value, where -1 hides the bar and its thumb. convert binds the text and the
 * bar, then attaches fresh listeners on every bind. When the user lifts a finger from a bar, the
 * listener registered through setOnStateChangeListener receives the bar, its progress and the
 * zero-based row index. Without a registered listener, drag ends are ignored.
 */
package com.yx.yunxhs.newbiz.adapter

import android.widget.SeekBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HealthEvaluation
import com.yx.yunxhs.newbiz.widgets.MySeekBar

class HealthEvaluationAdapter : BaseQuickAdapter<HealthEvaluation, BaseViewHolder>(R.layout.item_list_health_evaluation, ArrayList()) {
    private var currentSelectPosition = -1
    private var onStateChangeListener: OnStateChangeListener? = null

    override fun convert(helper: BaseViewHolder, item: HealthEvaluation?) {
        val colorseekbar = helper.itemView.findViewById<MySeekBar>(R.id.colorseekbar)
        val tvItemTitle = helper.itemView.findViewById<TextView>(R.id.tvItemTitle)
        val tvLeftValue = helper.itemView.findViewById<TextView>(R.id.tvLeftValue)
        val tvRightValue = helper.itemView.findViewById<TextView>(R.id.tvRightValue)

        // 设置当前的位置
        val postion = helper.layoutPosition + 1
        // The title is prefixed with the one-based number, so row 2 reads "3. " plus the title. A
        // null item prints "null" as the title.
        tvItemTitle.text = "$postion. ${item?.title}"
        tvLeftValue.text = item?.leftValue
        tvRightValue.text = item?.rightValue

        val value = item?.value
        // A value of -1 hides both thumb and bar. Any other value becomes the bar's progress.
        if (value != null && value == -1) {
            colorseekbar.thumb.setVisible(false, false);
            colorseekbar.setVisible(false)
        } else {
            colorseekbar.thumb.setVisible(true, false);
            colorseekbar.setProgress(value!!)
            colorseekbar.setVisible(true)
        }

        // Replaced on every bind so a recycled bar reports the row it currently shows, not the row
        // it was first bound to.
        colorseekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // postion - 1 turns the one-based number captured at bind time back into the
                // adapter index.
                onStateChangeListener?.onStopTrackingTouch(seekBar!!, seekBar.progress, postion - 1)
            }
        })

        // Stops the list's parent from intercepting the touch, so dragging the bar is not taken
        // over by scrolling. Returning false lets the seek bar still handle the event itself.
        colorseekbar.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            return@setOnTouchListener false
        }
    }

    fun notifyItemSelected(position: Int) {
        synchronized(this) {
            currentSelectPosition = position
            notifyDataSetChanged()
        }
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        this.onStateChangeListener = listener
    }

    /**
     * Called at the end of a user drag, where postion is the zero-based row index.
     */
    interface OnStateChangeListener {
        fun onStopTrackingTouch(seekBar: SeekBar, progress: Int, postion: Int)
    }
}
