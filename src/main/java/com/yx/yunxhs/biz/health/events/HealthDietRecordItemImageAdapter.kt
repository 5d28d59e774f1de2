/*
 * Nested grid adapter that loads each string item from a meal's attachment list into the row's
 * image view with Glide, which ties the request to the adapter's context.
 */
package com.yx.yunxhs.biz.health.events

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

class HealthDietRecordItemImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_record_list_image) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        if (item == null) {
            return
        }
        val imageView = helper.getView<ImageView>(R.id.imageItemContent)
        Glide.with(mContext).load(item).into(imageView)
    }
}
