/*
 * Binds each UploadImageItem to a list cell that loads its image path with Glide and shows a close
 * button. Tapping close only reports the cell's position to the listener set through
 * setOnDeleteClickListener; the adapter does not remove anything itself.
 */
package com.yx.yunxhs.biz.mine.feedback

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.data.UploadImageItem

/**
 * 图片上传的图片展示
 */
class UploadImageAdapter : BaseQuickAdapter<UploadImageItem, BaseViewHolder>(R.layout.item_list_upload_image, arrayListOf<UploadImageItem>()) {
    override fun convert(helper: BaseViewHolder, item: UploadImageItem?) {
        if (item==null)return
        val ivClose = helper.getView<ImageView>(R.id.ivClose)
        // Passing true keeps the close icon visible and false hides the add button, so every bound
        // cell is an image cell rather than an add slot.
        helper.setGone(R.id.ivClose, true)
        helper.setGone(R.id.ivBtnAdd, false)
        val ivCenter = helper.getView<ImageView>(R.id.ivCenter)
        mContext.let {
            Glide.with(it).load(StringUtils.trimToEmpty(item.imagePath)).into(ivCenter)
        }
        ivClose.setOnClickListener {
            // The position is read when the tap happens, not when the cell is bound. If no
            // listener was set, the tap does nothing.
            mDeleteClickListener?.onDeleteClick(helper.layoutPosition)
        }
    }
    private var mDeleteClickListener: OnDeleteClickLister? = null

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        mDeleteClickListener = listener
    }

    interface OnDeleteClickLister {
        fun onDeleteClick(position: Int?)
    }
}
