/*
 * Binds String items to rows inflated from the manage-request layout. convert sets no views, so
 * every row shows the layout unchanged.
 */
package com.yx.yunxhs.biz.mine.favorites.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

class MineFavoriteAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_list_mine_manage_request, mutableListOf()
) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
