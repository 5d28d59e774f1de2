/*
 * Binds each SymptomSearchListBean to a row of layout_symptom_searchhome, showing its name and
 * definition, and passes taps on the row's delete icon to one registered OnDeleteClickLister with
 * the row's position; the adapter removes nothing itself and leaves that to the listener.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomSearchListBean

class SymptomSearchHomeAdapter : BaseQuickAdapter<SymptomSearchListBean, BaseViewHolder>(R.layout.layout_symptom_searchhome, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: SymptomSearchListBean?) {
        val mIvDelete = helper.itemView.findViewById<ImageView>(R.id.ivDelete)
        val mTvName = helper.itemView.findViewById<TextView>(R.id.tvName)
        val mTvJiShu = helper.itemView.findViewById<TextView>(R.id.tvJiShu)
        mIvDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The position is read when tapped, so it reflects any rows added or removed since
                // this bind.
                mDeleteClickListener?.onDeleteClick(v, helper.layoutPosition)
            }
        })
        // A null item sets both texts to null, which leaves them empty.
        mTvName.text = item?.name
        mTvJiShu.text = item?.definition
    }

    private var mDeleteClickListener: OnDeleteClickLister? = null

    //点击回调监听器
    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int)
    }

    //这个就是上面传进来的监听对象
    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        mDeleteClickListener = listener
    }

}
