/*
 * Shows a labeled check row whose label comes from XML at inflation, or later from setItemName.
 * The checked state lives only in the selected flag of the cbCheck image view. isChecked and
 * setChecked look that view up on every call instead of caching it. Both catch any exception, so a
 * failed lookup makes isChecked report false and setChecked do nothing.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class HealthDietHabitCheckLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Any failure while inflating or reading attributes is printed and ignored, so the row may
        // be left without its label instead of throwing out of the constructor.
        try {
            inflate(context, R.layout.widget_health_diet_habit_check_line_item, this)
            val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.normalInputLine
            )
            // Index 1 gives the label; an unset attribute becomes an empty label.
            val showLine: String = obtainStyledAttributes.getString(1) ?: "";
            obtainStyledAttributes.recycle()

            val tvItemName = findViewById<TextView>(R.id.tvItemName)
            tvItemName.text = showLine
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setItemName(content: String) {
        // Unlike initView, this lookup has no exception handling.
        findViewById<TextView>(R.id.tvItemName).text = content
    }

    /**
     * 获取check内容
     */
    fun isChecked(): Boolean {
        try {
            val cbCheck = findViewById<ImageView>(R.id.cbCheck)
            // Returns the selected flag last written by setChecked, or whatever the layout set
            // initially.
            return cbCheck.isSelected
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun setChecked(isChecked: Boolean) {
        try {
            val cbCheck = findViewById<ImageView>(R.id.cbCheck)
            cbCheck.isSelected = isChecked
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
