/*
 * Supplies banner pages whose data is an image string, which Glide loads into the ImageView that
 * createView inflates and caches.
 */
package com.yx.yunxhs.newbiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yx.yunxhs.R
import com.zhouwei.mzbanner.holder.MZViewHolder

class BannerViewHistoryHolder : MZViewHolder<String> {
    /**
     * Set in createView and reused by onBind, so on this instance onBind must come after
     * createView or the forced non-null read throws.
     */
    private var mImageView: ImageView? = null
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

    /**
     * A null context throws, while the data string, null or not, is passed to Glide unchanged.
     */
    override fun onBind(context: Context?, position: Int, data: String?) {
        // 数据绑定
        Glide.with(context!!)
            .load(data)
            .into(mImageView!!)

    }
    interface onItemClick {
         fun onClick( position: Int)
     }
}
