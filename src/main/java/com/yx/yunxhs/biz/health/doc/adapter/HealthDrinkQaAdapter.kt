/*
 * Binds a single-choice list of DictItem options, with the chosen state kept in each item's
 * isSelect flag. notifyItemSelected sets the flag on items whose name equals the chosen one,
 * stores that item in nowSelectItem and redraws all rows. selectNull clears every flag and the
 * stored item. convert mirrors the flag on the root, the label and the check icon.
 */
package com.yx.yunxhs.biz.health.doc.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.data.DictItem

class HealthDrinkQaAdapter: BaseQuickAdapter<DictItem, BaseViewHolder>(R.layout.item_health_sport_frequency_check_line_item, ArrayList()) {

    var nowSelectItem: DictItem? = null
    override fun convert(
        helper: BaseViewHolder,
        item: DictItem?
    ) {
        item ?: return
        val clRoot = helper.getView<ConstraintLayout>(R.id.clRoot)
        val tvItemName = helper.getView<TextView>(R.id.tvItemName)

        clRoot.isSelected = item.isSelect
        tvItemName.isSelected = item.isSelect

        // setGone with true makes the check icon visible and with false hides it, so it appears
        // only on selected rows.
        helper.setGone(R.id.ivChecked, item.isSelect)
        helper.setText(R.id.tvItemName, StringUtils.trimToEmpty(item.name))
    }

    fun notifyItemSelected(selectItem: DictItem?){
        // A null argument keeps the current selection; selectNull is the way to clear it.
        selectItem ?: return
        data.forEach {
            // Matching is by name, so two options with the same name, say both "A", would both be
            // marked selected.
            it.isSelect = it.name == selectItem.name
        }
        nowSelectItem = selectItem
        notifyDataSetChanged()
    }
    fun selectNull(){
        try {
            nowSelectItem = null
            for (datum in data) {
                datum?.isSelect = false
            }
            notifyDataSetChanged()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
