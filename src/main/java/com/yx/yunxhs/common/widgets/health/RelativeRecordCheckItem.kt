/*
 * Builds a tappable row that shows a label, taken from the nilLeftText attribute, next to a
 * CheckBox. A tap anywhere on the row flips the box, and isChecked reports its state.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.yx.yunxhs.R

class RelativeRecordCheckItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var tvItemName: TextView
    private lateinit var cbCheck: CheckBox

    init {
        initView(context, attrs)
        // Makes the row a click target, so a tap reaches performClick below.
        isClickable = true
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            val inflate = inflate(context, R.layout.widget_relative_record_check_line_item, this)
            val obtainStyledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.normalInputLine
            )
            // If the attribute is missing, the label is empty.
            val itemName = obtainStyledAttributes.getString(R.styleable.normalInputLine_nilLeftText)
                ?: ""
            obtainStyledAttributes.recycle()
            tvItemName = inflate.findViewById(R.id.tvItemName)
            cbCheck = inflate.findViewById(R.id.cbCheck)
            tvItemName?.text = itemName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun performClick(): Boolean {
        // The box is flipped before super.performClick runs the click listener, so the listener
        // already sees the new state.
        cbCheck.isChecked = !cbCheck.isChecked
        return super.performClick()
    }

    fun isChecked(): Boolean {
        // If cbCheck was never assigned because initView threw, the access throws and this returns
        // false.
        return try {
            cbCheck.isChecked
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
