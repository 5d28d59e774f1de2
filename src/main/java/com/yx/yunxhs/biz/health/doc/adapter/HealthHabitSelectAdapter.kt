/*
 * Binds a multi-select list of DictItem options whose chosen state lives in each item's isSelect
 * flag. A tap passed to seleteItem flips one flag and redraws the rows, and getselectedItems later
 * joins the values of all flagged items.
 */
package com.yx.yunxhs.biz.health.doc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.health.HealthDietHabitCheckLine
import com.yx.yunxhs.newbiz.data.DictItem

class HealthHabitSelectAdapter: BaseQuickAdapter<DictItem, BaseViewHolder>(R.layout.item_list_health_diet_habit, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: DictItem?) {
        item ?: return

        val hdhclItem = helper.getView<HealthDietHabitCheckLine>(R.id.hdhclItem)

        hdhclItem.setItemName(item.name)

        hdhclItem.setChecked(item.isSelect)
    }

    /**
     * position must be a valid index into data, otherwise the lookup throws.
     */
    fun seleteItem(position: Int){
        data[position].apply {
            this.isSelect = !this.isSelect
        }
        notifyDataSetChanged()
    }

    //暂时都设计为多选
    fun getselectedItems(): String{
        // Example: items with values "1", "2", "3" where the first and third are selected give
        // "1,3"; with nothing selected the result is "".
        val sb = StringBuilder()
        try {
            data.forEach {

                if(it.isSelect){
                    // A comma is added only once the builder already holds text, so the result
                    // never starts with a separator.
                    if(StringUtils.isNotEmpty(sb.toString())){
                        sb.append(",")
                    }
                    sb.append(it.value)
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return sb.toString()
    }
}
