/*
 * Binds card home items, each showing a name, an explanation, an optional suggestion, a background
 * image, a logo and a progress state. The card with code TASK-008 shows only a text status, while
 * other cards show a percentage bar. A flag set through setVisible decides whether the help label
 * appears on every row.
 */
package com.yx.yunxhs.newbiz.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.data.CardHomeItemBean

class CardHomeAdapter :
    BaseQuickAdapter<CardHomeItemBean, BaseViewHolder>(R.layout.layout_card_home, arrayListOf()) {
    /**
     * Read on each bind, so rows already on screen pick up a change only when they are rebound,
     * for example after notifyDataSetChanged.
     */
    var isShow: Boolean = false
    override fun convert(helper: BaseViewHolder, item: CardHomeItemBean?) {
        val progressBar = helper.itemView.findViewById<ProgressBar>(R.id.progressBar)
        val tvHelpCard = helper.itemView.findViewById<TextView>(R.id.tvHelpCard)

        val tvProgressBar = helper.itemView.findViewById<TextView>(R.id.tvProgressBar)
        val name = helper.itemView.findViewById<TextView>(R.id.name)
        val suggestText = helper.itemView.findViewById<TextView>(R.id.suggest)
        val suggest = helper.itemView.findViewById<TextView>(R.id.suggestText)

        val itemImage = helper.itemView.findViewById<RoundedImageView>(R.id.itemImage)
        val imageviewType = helper.itemView.findViewById<ImageView>(R.id.imageviewType)

        if (isShow){
            tvHelpCard.visibility = View.VISIBLE
        }else{
            tvHelpCard.visibility = View.GONE
        }

        if (item?.code == "TASK-008") {
            progressBar.visibility = View.GONE
            // isDisplay is forced non-null, so a null item or a null isDisplay throws here, and
            // the same holds in the other branch.
            if (item?.isDisplay!!) {
                tvProgressBar.visibility = View.VISIBLE
                if (item?.percentage != null){
                    tvProgressBar.visibility = View.VISIBLE
                    // Traced: a percentage of 120 shows 未完成, while 100 or 40 shows 已完成, and a null
                    // percentage also shows 已完成.
                    if (item?.percentage!! > 100){
                        tvProgressBar.text = "未完成"
                    }else{
                        tvProgressBar.text = "已完成"
                    }
                }else{
                    tvProgressBar.text = "已完成"
                }
            } else {
                tvProgressBar.visibility = View.GONE
            }
        } else {
            if (item?.isDisplay!!) {
                if (item?.percentage != null){
                        progressBar.visibility = View.VISIBLE
                        tvProgressBar.visibility = View.VISIBLE
                        // Traced: a percentage of 45 shows 完成45% and sets the bar to 45, while a
                        // null percentage hides both views.
                        tvProgressBar.text = "完成${item?.percentage}%"
                        progressBar.progress = item?.percentage!!
                }else{
                    tvProgressBar.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }

            } else {
                tvProgressBar.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }

        name.text = item?.name
        suggestText.text = item?.explainText
        // A null suggestion clears the text, so a recycled row does not keep the previous row's
        // suggestion.
        if (item?.suggest != null){
            suggest.text = " (" + item.suggest + ")"
        } else {
            suggest.text = ""
        }

        Glide.with(mContext).load(
            item?.background
        ).into(itemImage)
        Glide.with(mContext).load(
            item?.logo
        ).into(imageviewType)
    }

    fun setVisible(isShow: Boolean){
        this.isShow = isShow
    }
}
