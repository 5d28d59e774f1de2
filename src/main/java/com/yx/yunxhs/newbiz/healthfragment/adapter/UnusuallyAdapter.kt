/*
 * Binds AbnormalNoteBean items to the item_health_unusually row layout, writing each item's title
 * and name into two text views; the list starts empty.
 */
package com.yx.yunxhs.newbiz.healthfragment.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.home.AbnormalNoteBean

class UnusuallyAdapter :  BaseQuickAdapter<AbnormalNoteBean, BaseViewHolder>(R.layout.item_health_unusually,
        mutableListOf()
){
    override fun convert(helper: BaseViewHolder, item: AbnormalNoteBean?) {
        var imageView=helper.getView<TextView>(R.id.qs_title)
        var qs_name=helper.getView<TextView>(R.id.qs_name)
        var qs_img=helper.getView<ImageView>(R.id.qs_img)
        // A null item leaves both texts null, which a TextView shows as empty.
        imageView.text=item?.title
        qs_name.text=item?.name
    }
}
