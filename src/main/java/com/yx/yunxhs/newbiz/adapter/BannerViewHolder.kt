/*
 * Supplies banner pages from integer image values loaded by Glide, and reports a tap on a page
 * through onItemClick with that page's position.
 */
package com.yx.yunxhs.newbiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yx.yunxhs.R
import com.zhouwei.mzbanner.holder.MZViewHolder

class BannerViewHolder : MZViewHolder<Int> {
    private var mImageView: ImageView? = null
    /**
     * Must be set through setOnItemClick before a page is tapped, because reading an unset
     * lateinit property throws.
     */
    lateinit var listener: onItemClick
    fun setOnItemClick(listener: onItemClick) {
        this.listener = listener
    }
    override fun createView(context: Context?): View {

        // 返回页面布局文件
        val view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null)
        mImageView = view.findViewById(R.id.image)
        return view
    }

    override fun onBind(context: Context?, position: Int, data: Int?) {
        // 数据绑定
        Glide.with(context!!)
            .load(data)
            .into(mImageView!!)
        // The click handler is replaced on every bind, so it always reports the position of the
        // page most recently bound to this view.
        mImageView!!.setOnClickListener { view ->
            if (listener != null) listener.onClick(position)
        }
    }
    interface onItemClick {
         fun onClick( position: Int)
     }
}
