/*
 * Binds each SymptomSearchListBean to a row of layout_symptom_search, showing its name and
 * definition, and passes taps on the row's add icon to one registered OnAddClickLister; until
 * setOnAddClickListener is called, taps do nothing.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomSearchListBean

class SymptomSearchAdapter : BaseQuickAdapter<SymptomSearchListBean, BaseViewHolder>(R.layout.layout_symptom_search, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: SymptomSearchListBean?) {
        val mIvAdd = helper.itemView.findViewById<ImageView>(R.id.ivAdd)
        val mTvName = helper.itemView.findViewById<TextView>(R.id.tvName)
        val mTvJiShu = helper.itemView.findViewById<TextView>(R.id.tvJiShu)
        // Reads helper.layoutPosition at tap time, not at bind time, so the reported index stays
        // current after rows shift; the listener is replaced each time a recycled view is rebound.
        mIvAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mAddClickListener?.onAddClick(v, helper.layoutPosition)
            }
        })
        mTvName.text = item?.name
        mTvJiShu.text = item?.definition
    }

    private var mAddClickListener: OnAddClickLister? = null

    //点击回调监听器
    interface OnAddClickLister {
        fun onAddClick(view: View, position: Int)
    }

    //这个就是上面传进来的监听对象
    fun setOnAddClickListener(listener: OnAddClickLister) {
        mAddClickListener = listener
    }

}
