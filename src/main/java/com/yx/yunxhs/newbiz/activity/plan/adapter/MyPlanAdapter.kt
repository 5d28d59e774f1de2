/*
 * Binds TaskItem rows into item_myplan and marks each one as checked in or not, based on whether
 * its id is present. convert styles the title and the colored line for each row. It also forwards
 * title taps to the listener registered through setItemClickListener.
 */
package com.yx.yunxhs.newbiz.activity.plan.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.plan.data.TaskItem

class MyPlanAdapter :BaseQuickAdapter<TaskItem,BaseViewHolder>(R.layout.item_myplan, arrayListOf())  {

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: TaskItem)
    }

    fun setItemClickListener(listener: OnItemClickListener){
        mOnItemClickListener = listener
    }
    override fun convert(helper: BaseViewHolder, item: TaskItem?) {

        val pHeader = helper.itemView.findViewById<TextView>(R.id.pHeader)
        val line = helper.itemView.findViewById<View>(R.id.view)


        // A non-null id is the only test for the checked-in state, and a null item also falls to
        // the else branch.
        if (item?.id != null){
            //已打卡
            val drawable: Drawable =
                mContext.getResources().getDrawable(R.drawable.right_light)
            //这一步必须要做,否则不会显示.
            drawable.setBounds(
                0,
                0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight()
            )
            pHeader.setCompoundDrawables(null, null, drawable, null)

            line.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_00C586))

        }else{
            //未打卡
            line.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_FA6521))

            // Rows are recycled, so the icon must be cleared here; otherwise a row reused from a
            // checked-in item would keep its icon.
            pHeader.setCompoundDrawables(null,null,null,null)
        }
        pHeader.setText(item?.name)
        pHeader.setOnClickListener {
            // Taps on rows without an id are ignored, and layoutPosition is read at tap time, so
            // it reflects where the row is now.
            if (item?.id != null)
            mOnItemClickListener?.onItemClick(helper.layoutPosition,item!!)
        }

    }
}
