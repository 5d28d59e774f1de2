/*
 * Binds each UserInfo to an avatar-and-name item and styles the row at nowSelectPosition as
 * selected. A selected row shows the avatar mask, a 1.25× avatar and 16sp bold dark text; every
 * other row has no mask, normal scale and 14sp regular grey text. notifyItemSelect changes the
 * selection and rebinds every row.
 */
package com.yx.yunxhs.biz.home.events

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.UserInfo

class UnusualEventsUserAdapter :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_list_home_events_user, arrayListOf()) {


    override fun convert(helper: BaseViewHolder, item: UserInfo?) {
        if (item == null)return
        // 设置头像
        Glide.with(mContext).load(item.avatar ?: "")
            .placeholder(R.drawable.home_default_avatar).into(helper.getView<ImageView>(R.id.img))
        helper.setText(R.id.tvName, item.name?:"")

        // 初始化状态
        val isSelect = nowSelectPosition == helper.layoutPosition
        helper.setGone(R.id.viewAvatarMask, !isSelect)
        val avatarGroup = helper.getView<View>(R.id.flUserAvatar)
        val textName = helper.getView<TextView>(R.id.tvName)

        // 未选中与选中时的显示参数
        val baseScale = 1.0f
        val baseFontSize = 14f
        val baseColor = R.color.color_ff666666
        val baseTextStyle = Typeface.DEFAULT

        // scaleX/scaleY enlarge only the drawing, not the measured size, so a selected avatar
        // grows 25% without shifting its neighbours.
        val selectScale = 1.25f
        val selectedFontSize = 16f
        val selectBaseColor = R.color.color_ff1b222a
        val selectBaseTextStyle = Typeface.DEFAULT_BOLD

        // 应用变换
        val scaleX = if (isSelect) selectScale else baseScale
        val scaleY = if (isSelect) selectScale else baseScale
        // Both states are always written because holders are recycled; otherwise a row last bound
        // as selected would keep its enlarged look.
        avatarGroup.scaleX = scaleX
        avatarGroup.scaleY = scaleY
        // 更新文字颜色和样式
        textName.textSize = if (isSelect) selectedFontSize else baseFontSize
        textName.setTextColor(mContext.resources.getColor(if (isSelect) selectBaseColor else baseColor))
        textName.typeface = if (isSelect) selectBaseTextStyle else baseTextStyle
    }

    /**
     * Starts at 0, so the first user is highlighted before any tap.
     */
    private var nowSelectPosition = 0

    fun notifyItemSelect(position: Int) {
        nowSelectPosition = position
        // A full rebind is used because both the previous and the new row must redraw.
        notifyDataSetChanged()
    }
}
