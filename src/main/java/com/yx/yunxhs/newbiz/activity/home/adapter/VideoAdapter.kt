/*
 * Fills item_video rows from VideoListItem data by loading the cover URL into a rounded image with
 * Glide, showing the title, and styling a tag label and play icon by whether flagVideo is 1.
 */
package com.yx.yunxhs.newbiz.activity.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.VideoListItem

class VideoAdapter : BaseQuickAdapter<VideoListItem, BaseViewHolder>(R.layout.item_video, mutableListOf()) {

    var boolean: Boolean = false

    /**
     * flag reads and writes the boolean field directly, so both names share one stored value.
     */
    var flag: Boolean
        get() = boolean
        set(flag) {
            this.boolean = flag
        }

    override fun convert(helper: BaseViewHolder, item: VideoListItem?) {
        val tagView = helper.getView<TextView>(R.id.tvTag)
        val titleView = helper.getView<TextView>(R.id.tvName)
        val startIcon = helper.getView<ImageView>(R.id.ivStart)
        val coverImage = helper.getView<RoundedImageView>(R.id.ivIcon)

        Glide.with(mContext).load(item?.coverUrl).into(coverImage)

        // Only flagVideo equal to 1 takes the green tag with a visible play icon; any other value
        // or a null item gets the orange tag with the icon hidden.
        if (item?.flagVideo == 1) {
            tagView.setBackgroundResource(R.drawable.shape_little_green_conner_5)
            tagView.text = "视频"
            tagView.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_00C586))
            // Each branch sets background, colour, text and icon visibility because recycled rows
            // keep whatever the previous item set.
            startIcon.visibility = View.VISIBLE
        } else {
            tagView.setBackgroundResource(R.drawable.shape_little_orange_conner_5)
            tagView.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_FA6521))
            tagView.text = "图文"
            // GONE also drops the icon from layout, not just from view.
            startIcon.visibility = View.GONE
        }

        titleView.text = item?.title

    }
}
