/*
 * Adapter for a bottom-sheet option list of dictionary items. Each item's isSelect flag drives the
 * selected state of both the row layout and its text, and the iv_selected view's visibility.
 * notifyItemSelected rewrites every flag and then redraws the list, and convert only reads those
 * flags. The order is set flags first, then redraw.
 */
package com.yx.yunxhs.common.widgets.dialog.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.data.DictItem

class NormalBottomMultiSelectAdapter :
        BaseQuickAdapter<DictItem, BaseViewHolder>(R.layout.item_normal_multi_check_line_item, ArrayList()) {


    /**
     * The last non-null argument given to notifyItemSelected. It is not changed by taps or by
     * convert.
     */
    var nowSelectItem: DictItem? = null

    override fun convert(helper: BaseViewHolder, item: DictItem?) {
        item ?: return
        val tvItem = helper.getView<TextView>(R.id.tv_item)
        val itemLayout = helper.getView<ConstraintLayout>(R.id.clRoot)

        itemLayout.isSelected = item.isSelect
        tvItem.isSelected = item.isSelect

        helper.setGone(R.id.iv_selected, item.isSelect)
        helper.setText(R.id.tv_item, StringUtils.trimToEmpty(item.name))

    }

    /**
     * Marks every item whose name equals selectItem's name and clears all others. A null
     * argument leaves both flags and nowSelectItem unchanged.
     */
    fun notifyItemSelected(selectItem: DictItem?) {
        selectItem ?: return
        for (item in data) {
            // The argument does not have to be in data. If its name matches no row, every flag is
            // cleared, yet it still becomes nowSelectItem.
            item.isSelect = item.name == selectItem.name
        }
        nowSelectItem = selectItem
        // A full refresh is needed because any row's flag may have changed.
        notifyDataSetChanged()
    }

}
