/*
 * Adapter that shows one string per row using a single adapter_wheel_normal layout. Position 0
 * gets its own view type, so its holders are pooled apart from the other rows. onBindViewHolder
 * still writes mData[position] into itemTv in both branches, so every row is filled the same way.
 */
package com.obrivia.test0813

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R

class CustomWheelTextviewAdapter : RecyclerView.Adapter<CustomWheelTextviewAdapter.ViewHolder>() {
    private val mData = arrayListOf<String>()

    fun setData(list: ArrayList<String>) {
        mData.clear()
        mData.addAll(list)
        // Only the first mData.size positions are marked as changed.
        // CustomWheelTextviewView.setData follows this with a full refresh.
        notifyItemRangeChanged(0, mData.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            CUSTOM_TYPE
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_wheel_normal, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            CUSTOM_TYPE -> {
                // 顶部的文字
                holder.itemTv.text = mData[position]
            }
            else -> {
                // 绑定普通的数据
                holder.itemTv.text = mData[position]
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resolved on first access and cached for this holder, so binding a recycled holder again
         * does not search its view tree.
         */
        val itemTv: TextView by lazy {
            itemView.findViewById<TextView>(R.id.itemTv)
        }
    }

    companion object {
        private const val CUSTOM_TYPE = 0x1001
    }
}
