/*
 * Binds body-sign entries into rows of item_list_body_sign, showing each entry's title and
 * registering the delete icon for the owning screen's child-click listener.
 */
package com.yx.yunxhs.biz.health.events

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R

class BodySignAlreadyAddAdapter : BaseQuickAdapter<BodySignItemEntity, BaseViewHolder> {


    val type: Int

    companion object {
        const val TYPE_ALREADY_ADD = 1
        const val TYPE_NORMAL_ADD = 2
    }

    constructor(type: Int) : super(R.layout.item_list_body_sign) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: BodySignItemEntity?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.textItemFoodName, item.contentTitle)
        // Registering this id sends taps on the icon to the child-click listener instead of the
        // row's item-click listener.
        helper.addOnClickListener(R.id.iconItemDelete)
    }
}
