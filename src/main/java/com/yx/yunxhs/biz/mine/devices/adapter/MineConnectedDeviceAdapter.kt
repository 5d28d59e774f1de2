/*
 * Feeds a RecyclerView with YxhsDevice entries, choosing one of two row layouts from each entry's
 * type. setData keeps the caller's list by reference; replaceData copies new entries into it and
 * refreshes every row.
 */
package com.yx.yunxhs.biz.mine.devices.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.YxhsDevice

class MineConnectedDeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setData runs; replaceData and getItemViewType use !!, so setData must come first.
     */
    private var mData: ArrayList<YxhsDevice>? = null
    val TYPE_DEVICE = 0
    val TYPE_DETAIL = 1

    fun setData(data: ArrayList<YxhsDevice>) {
        mData = data
    }

    /**
     * 更改数据源
     */
    fun replaceData(data: ArrayList<YxhsDevice>) {
        // ArrayList equality means the same instance, or equal contents, skips the copy; clearing
        // the same instance would empty the input before addAll.
        if (data != mData) {
            mData!!.clear()
            mData!!.addAll(data)
        }
        notifyDataSetChanged()
    }
    /**
     * 在RecyclerView的onCreateViewHolder()方法中根据不同的viewType返回不同的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 0 gets the device layout; any other value, such as 2, gets the detail layout.
        if (viewType == TYPE_DEVICE) {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_list_mine_connected_device_item, null)
            return BannerViewHolder(inflate)
        } else {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_list_mine_connected_device_detail_item, null)
            return NewViewHolder(inflate)
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_DEVICE) {

        } else if (itemViewType == TYPE_DETAIL) {

        }
    }
    override fun getItemViewType(position: Int): Int {
        // A null type throws, so every entry needs one.
        return mData!!.get(position).type!!
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }


    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    class NewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
