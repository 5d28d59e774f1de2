/*
 * Binds each NewsRes into a layout_mine_news row. Glide loads the image, and the text views get
 * the content, the time and a sender name that falls back to a fixed default. Then isRead and
 * count together decide which of the two badge views is shown.
 */
package com.yx.yunxhs.newbiz.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.data.NewsRes
import com.yx.yunxhs.newbiz.widgets.CustomShapTextView

class NewsAdapter : BaseQuickAdapter<NewsRes, BaseViewHolder>(R.layout.layout_mine_news, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: NewsRes?) {


        var ivPic = helper.getView<ImageView>(R.id.ivPic)
        var tvContent = helper.getView<TextView>(R.id.tvContent)
        var tvTime = helper.getView<TextView>(R.id.tvTime)
        var tvName = helper.getView<TextView>(R.id.tvErrorName)
        var tvCustome = helper.getView<CustomShapTextView>(R.id.tvCustome)
        var tvEndTxt = helper.getView<CustomShapTextView>(R.id.tvEndTxt)
        Glide.with(mContext)
            .load(item?.imgUrl)
            .into(ivPic)
        tvContent.text = item?.content
        tvTime.text = item?.createAt
        tvName.text = item?.mname?:"健康管家"
        // let is called without a safe call, so a null item still enters the block with it as
        // null, which fails the it == 0 test and hides both badges.
        item?.isRead.let {
            if (it == 0) {
                // For an unread item with count 3, the count badge shows "3", the end badge is
                // hidden and the name line becomes a "from … message" caption. An unread item with
                // no count shows only the end badge.
                if(item?.count!=null){
                    tvCustome.visibility = View.VISIBLE
                    tvEndTxt.visibility = View.GONE
                    LogUtils.i(">>>>>>${item?.count}")

                    tvCustome.text = item?.count.toString()
                    tvContent.text = item?.content
                    tvName.text = "来自${item?.mname?:"健康管家"}的留言"

                }else{
                    tvCustome.visibility = View.GONE
                    tvEndTxt.visibility = View.VISIBLE
                }

            } else {
                tvCustome.visibility = View.GONE
                tvEndTxt.visibility = View.GONE
            }
        }


    }


}
