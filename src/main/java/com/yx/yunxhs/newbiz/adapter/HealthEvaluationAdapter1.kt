/*
 * A plain RecyclerView adapter over YxhsDevice items, where each item's type field chooses the
 * view type. Type 0 inflates the connected-device layout into a BannerViewHolder, and every other
 * type inflates the evaluation layout into a NewViewHolder; both holder classes belong to
 * MineConnectedDeviceAdapter. setData hands over the list by reference, and replaceData copies
 * into that same list, so setData with a non-null list must come first.
 */
package com.yx.yunxhs.newbiz.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.YxhsDevice
import com.yx.yunxhs.biz.mine.devices.adapter.MineConnectedDeviceAdapter

class HealthEvaluationAdapter1 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public getter, private setter. It holds 0, matching items whose type is 0.
     */
    var TYPE_TOP = 0
        private set
    val TYPE_CENTER: Int = 1
    val TYPE_BOTTOM: Int = 2
    private var mData:ArrayList<YxhsDevice>? = null

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller later makes to it appear
     * after a notify.
     */
    fun setData(data: ArrayList<YxhsDevice>?) {
        this.mData = data
    }

    fun replaceData(data: ArrayList<YxhsDevice>) {
        // Kotlin != uses equals, so a list with the same elements in the same order, including the
        // very same object, skips the copy. Copying a list into itself would clear it first and
        // lose every element.
        if (data != mData) {
            mData!!.clear()
            mData!!.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 2 and any unknown type all produce the same evaluation-layout holder; only
        // type 0 differs.
        if (viewType == TYPE_TOP) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_mine_connected_device_item, null)
            return MineConnectedDeviceAdapter.BannerViewHolder(view)
        } else if (viewType == TYPE_CENTER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_health_evaluation, null)
            return MineConnectedDeviceAdapter.NewViewHolder(view)
        } else if (viewType == TYPE_BOTTOM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_health_evaluation, null)
            return MineConnectedDeviceAdapter.NewViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_health_evaluation, null)
        return MineConnectedDeviceAdapter.NewViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_TOP) {
        } else if (itemViewType == TYPE_CENTER) {

        } else if (itemViewType == TYPE_BOTTOM) {

        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is each item's type field unchanged, so a null type throws here.
        return mData!!.get(position).type!!
    }

    override fun getItemCount(): Int {
        // Returns 0 before setData, so no type lookup or binding happens while the list is null.
        return if (mData == null) 0 else mData!!.size
    }

}
