/*
 * Binds CardItem rows into layout_card, showing the name and a Glide-loaded logo, and switches
 * every row between an edit mode and a normal mode through isVisibility. setFlag stores the mode
 * and calls notifyDataSetChanged so convert reruns for the bound rows.
 */
package com.yx.yunxhs.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.data.CardItem

class CardCheckAdapter : BaseQuickAdapter<CardItem, BaseViewHolder>(R.layout.layout_card, ArrayList()) {
    /**
     * Setting this directly, without setFlag, leaves already bound rows in the old mode until they
     * rebind.
     */
    var isVisibility =false

    fun setFlag(isVisibility:Boolean){
        this.isVisibility=isVisibility
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CardItem?) {
        val tvName=helper.itemView.findViewById<TextView>(R.id.tvName)
        tvName.text=item!!.name
        val tvSign=helper.itemView.findViewById<TextView>(R.id.tvSign)
        val ivLogo=helper.itemView.findViewById<ImageView>(R.id.ivLogo)
        Glide.with(InnerAPI.context!!).load(item.logo).into(ivLogo)
        if(isVisibility) {
            // Edit mode shows the close icon only when isModify is true; a null isModify throws.
            if(item.isModify!!) {
                helper.itemView.findViewById<ImageView>(R.id.ivClose).visibility=View.VISIBLE
            }else {
                helper.itemView.findViewById<ImageView>(R.id.ivClose).visibility=View.GONE
            }
            tvSign.visibility=View.INVISIBLE
        }else {
            helper.itemView.findViewById<ImageView>(R.id.ivClose).visibility=View.INVISIBLE
            // Normal mode removes the sign with GONE when subscript is null or empty.
            if(item.subscript!=null && item.subscript!="") {
                tvSign.visibility=View.VISIBLE
                tvSign.text=item.subscript
            }else {
                tvSign.visibility=View.GONE
            }
        }
    }
}
