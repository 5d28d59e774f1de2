/*
 * Lists CommunityFamilyMember entries in item_normal_community rows, showing each member's name,
 * avatar and selection icon, and lets callers record a chosen member and redraw the list.
 */
package com.yx.yunxhs.newbiz.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.community.data.CommunityFamilyMember

class NormalBottomCommunityAdapter :
    BaseQuickAdapter<CommunityFamilyMember, BaseViewHolder>(R.layout.item_normal_community, ArrayList()) {

    var nowSelectItem: CommunityFamilyMember? = null

    override fun convert(helper: BaseViewHolder, item: CommunityFamilyMember?) {
        if (item == null) return
        var clRoot = helper.getView<ConstraintLayout>(R.id.clRoot)
        var tvTitle = helper.getView<TextView>(R.id.tvTitle)
        var ivSelect = helper.getView<ImageView>(R.id.ivSelect)
        var ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)

        // The icon's selected state comes from each item's own select flag, not from
        // nowSelectItem.
        ivSelect.isSelected = item.select
        tvTitle.text = item.name
        Glide.with(mContext).load(item.avatar).into(ivAvatar)
        LogUtils.i(">>>>>>${item.name}")
    }


    /**
     * A null argument is ignored; otherwise the member is stored in nowSelectItem and every
     * visible row is rebound through convert.
     */
    fun notifyItemSelected(selectItem: CommunityFamilyMember?) {
        if (selectItem == null) return
        nowSelectItem = selectItem
        notifyDataSetChanged()

    }
}
