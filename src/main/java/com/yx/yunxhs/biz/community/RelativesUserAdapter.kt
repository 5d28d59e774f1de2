/*
 * Binds UserInfo items into a row of avatars and names in which one selected row is drawn larger
 * and bolder. The adapter keeps a single selected position, starting at 0. notifyItemSelect stores
 * a new position and rebinds every row. convert compares each holder's layoutPosition with that
 * position to choose mask visibility, scale, text size, color and weight.
 */
package com.yx.yunxhs.biz.community

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.UserInfo

class RelativesUserAdapter :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_list_relatives_user, ArrayList()) {

    private var nowSelectPosition = 0
    override fun convert(helper: BaseViewHolder, item: UserInfo?) {
        // Null items are skipped, so that holder keeps whatever it showed before.
        item ?: return

        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        Glide.with(mContext).load(item?.avatar ?: "")
            .placeholder(R.drawable.home_default_avatar)
            .into(ivAvatar!!)

        helper.setText(R.id.tvName, item.name ?: "")

        // For example, with position 2 selected, only the third row gets isCheck true.
        val isCheck=nowSelectPosition == helper.layoutPosition

        // The mask is shown on unselected rows and removed from the selected one.
        helper.setGone(R.id.viewAvatarMask,!isCheck)

        //缩放比例
       val flUserAvatar = helper.getView<View>(R.id.flUserAvatar)
        val tvName = helper.getView<TextView>(R.id.tvName)

         val scale = if (isCheck) 1.25f else 1.0f
        flUserAvatar.scaleX = scale
        flUserAvatar.scaleY = scale

        //文字大小
        val textSize= if (isCheck) 16f else 14f
        tvName.textSize = textSize

        //字体颜色
        val textColorResId=if (isCheck) R.color.color_ff1b222a else R.color.color_ff666666
        tvName.setTextColor(mContext.resources.getColor(textColorResId))
        //Typeface
        val textTypeface=if (isCheck) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tvName.typeface = textTypeface


    }

    fun notifyItemSelect(position: Int) {
        this.nowSelectPosition = position
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must be rebound.
        this.notifyDataSetChanged()
    }

}
