/*
 * Binds each EstimateMetrologyInfo row by loading its imageUrl into the image view with Glide and
 * showing describe as the name text. The adapter keeps no state of its own.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.net.aplha.HttpManager
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.data.EstimateMetrologyInfo

class EstimateRightAdapter : BaseQuickAdapter<EstimateMetrologyInfo, BaseViewHolder>(
        R.layout.layout_estimate_right,
        ArrayList()
) {


    override fun convert(helper: BaseViewHolder, item: EstimateMetrologyInfo?) {
        val iv = helper.getView<ImageView>(R.id.iv)
        val tvName = helper.getView<TextView>(R.id.tvName)
        Glide.with(mContext).load(item?.imageUrl).into(iv)
        // Writes HttpManager.nowUrl to the log once for every row that is bound.
        LogUtils.i(HttpManager.nowUrl)
        tvName.text = item?.describe
    }
}
