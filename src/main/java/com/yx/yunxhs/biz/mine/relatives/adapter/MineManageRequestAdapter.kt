/*
 * Binds each UserInfo to a request row: the trimmed name, the avatar loaded through Glide with a
 * default placeholder, and the tvUnManage and tvAgree views made visible.
 */
package com.yx.yunxhs.biz.mine.relatives.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.UserInfo

class MineManageRequestAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_list_mine_manage_request, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: UserInfo?) {
        item?.apply {
            val nikeName = StringUtils.trimToEmpty(name)
            helper.setText(R.id.tvUserName, nikeName)

            var ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
            Glide.with(mContext).load(StringUtils.trimToEmpty(avatar)).placeholder(R.drawable.home_default_avatar).into(ivAvatar)
            // Both views are set visible on every bind, so a recycled row always shows them,
            // whatever the layout sets by default.
            helper.setVisible(R.id.tvUnManage, true)
            helper.setVisible(R.id.tvAgree, true)
        }
    }
}
