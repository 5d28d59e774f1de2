/*
 * Binds CardItem rows into layout_uncheck_card with the name and a Glide-loaded logo, and always
 * hides the sign text. isVisibility, changed through setFlag, which rebinds the rows, decides
 * whether ivClose shows the card_add drawable or is removed with GONE.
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

class CardUnCheckAdapter : BaseQuickAdapter<CardItem, BaseViewHolder>(R.layout.layout_uncheck_card, ArrayList()) {
    var isVisibility =false

    fun setFlag(isVisibility:Boolean){
        this.isVisibility=isVisibility
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CardItem?) {
        val tvName=helper.itemView.findViewById<TextView>(R.id.tvName)
        // item!! throws on a null item, as InnerAPI.context!! below does when that context is
        // unset.
        tvName.text=item!!.name
        val ivLogo=helper.itemView.findViewById<ImageView>(R.id.ivLogo)
        val tvSign=helper.itemView.findViewById<TextView>(R.id.tvSign)
        Glide.with(InnerAPI.context!!).load(item.logo).into(ivLogo)
        // INVISIBLE still reserves the sign's space in the row.
        tvSign.visibility=View.INVISIBLE
        if(isVisibility) {
            helper.itemView.findViewById<ImageView>(R.id.ivClose).visibility=View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivClose).setBackgroundResource(R.drawable.card_add)
        }else {
            helper.itemView.findViewById<ImageView>(R.id.ivClose).visibility=View.GONE
        }
    }
}
