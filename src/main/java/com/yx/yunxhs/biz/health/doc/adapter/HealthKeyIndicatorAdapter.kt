/*
 * Binds key-indicator rows as a name label plus an editable value field. Typing writes straight
 * back into the bound item's value, so data holds the entered values without a separate save step.
 * A watcher is stored on each EditText as a tag and swapped on every bind to keep edits tied to
 * the row being shown.
 */
package com.yx.yunxhs.biz.health.doc.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthKeyIndicator
import com.yx.yunxhs.newbiz.utils.EditInputFilter

class HealthKeyIndicatorAdapter: BaseQuickAdapter<HealthKeyIndicator, BaseViewHolder>(R.layout.item_list_health_key_indicator, mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: HealthKeyIndicator?) {
        val tv = helper.itemView.findViewById<TextView>(R.id.tvIndicatorName)
        val et = helper.itemView.findViewById<EditText>(R.id.etIndicatorValue)

        tv.text = item?.name
        (et.getTag(R.id.etIndicatorValue) as? TextWatcher)?.let { et.removeTextChangedListener(it) }
        et.setText(item?.value)
        val position = helper.layoutPosition
        val filters: Array<InputFilter> = arrayOf<InputFilter>(
            EditInputFilter(2)
        )
        // Assigning the array replaces any filters set on the field instead of adding to them.
        et.filters = filters
        // Each bind replaces the previous watcher on this EditText. Each edit stores the text in
        // item.value and puts item back at the captured position.
        et.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Skips the write-back when the slot at the captured position holds null.
                if(data[position] == null) return
                item?.value = s.toString()
                // Puts the same edited object back in place; item.value was already changed on the
                // line above.
                data[position] = item
            }

        }.also { et.setTag(R.id.etIndicatorValue, it) })
    }
}
