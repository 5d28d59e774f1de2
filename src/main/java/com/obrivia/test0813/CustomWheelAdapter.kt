/*
 * Adapter for a vertical wheel list of strings in which position 2 always gets its own view type.
 * That position is inflated from adapter_wheel_custom and left unbound, while every other position
 * is inflated from adapter_wheel_normal and shows its string. getItemViewType picks the layout,
 * and onBindViewHolder branches on the same call, so the two always agree for a given position.
 * setData replaces the whole list and refreshes every row.
 */
package com.obrivia.test0813

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yx.yunxhs.R

class CustomWheelAdapter : RecyclerView.Adapter<CustomWheelAdapter.ViewHolder>() {
    private val mData = arrayListOf<String>()

    fun setData(list: ArrayList<String>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The check looks only at the position, so the string stored at index 2 is never shown.
        // Any other position falls back to the default type 0, which differs from CUSTOM_TYPE.
        return if (position == 2) {
            CUSTOM_TYPE
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(
                if (viewType == CUSTOM_TYPE) R.layout.adapter_wheel_custom else R.layout.adapter_wheel_normal,
                parent,
                false
            ))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            CUSTOM_TYPE -> {
                // 自定义的条目不绑定数据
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

    /**
     * Both views are looked up on first access and then cached, so itemEt is searched for only
     * when something reads it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTv: TextView by lazy {
            itemView.findViewById<TextView>(R.id.itemTv)
        }
        val itemEt: EditText by lazy {
            itemView.findViewById<EditText>(R.id.itemEt)
        }
    }

    companion object {
        private const val CUSTOM_TYPE = 0x1001
    }
}
