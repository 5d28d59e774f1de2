/*
 * Binds each UserInfo in the list to a row that shows the trimmed name and the avatar loaded
 * through Glide, with a default avatar shown until the image loads.
 */
package com.yx.yunxhs.biz.mine.relatives.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.UserInfo

class MineManageAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_list_mine_manage_request, arrayListOf()) {


    override fun convert(helper: BaseViewHolder, item: UserInfo?) {
        // A null item leaves the recycled row showing whatever it held before.
        item?.apply {
            val nikeName = StringUtils.trimToEmpty(name)
            helper.setText(R.id.tvUserName, nikeName)

            var ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
            Glide.with(mContext).load(StringUtils.trimToEmpty(avatar)).placeholder(R.drawable.home_default_avatar).into(ivAvatar)
        }

    }
}
