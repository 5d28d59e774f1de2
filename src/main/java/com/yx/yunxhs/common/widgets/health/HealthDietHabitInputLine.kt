/*
 * Shows a labeled text input whose label and hint come from XML attributes at inflation. Callers
 * write text through setInput and read it back through getInputContent, and both look up tvInput
 * again on every call. The public timestamp field is reset to empty in init; nothing else in this
 * class reads or writes it.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R

/**
 * description ：饮食习惯输入框
 */
class HealthDietHabitInputLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    var timestamp: String = ""

    init {
        timestamp = ""
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            inflate(context, R.layout.widget_health_diet_habit_input_line_item, this)
            val obtainStyledAttributes: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.normalInputLine)
            // Index 1 gives the label and index 2 the hint; each becomes empty when unset, and
            // both are read before recycle because the TypedArray cannot be used afterwards.
            val showLine: String = obtainStyledAttributes.getString(1) ?: "";
            val hintLine: String = obtainStyledAttributes.getString(2) ?: "";
            obtainStyledAttributes.recycle()

            val tvInput = findViewById<TextView>(R.id.tvInput)
            tvInput.hint = hintLine
            val tvItemName = findViewById<TextView>(R.id.tvItemName)
            tvItemName.text = showLine
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取内容
     */
    fun getInputContent(): String {
        val tvInput = findViewById<TextView>(R.id.tvInput)
        // Reads the field's editable buffer rather than a stored copy, so the result includes
        // whatever the user has typed since setInput.
        return tvInput.editableText.toString()
    }

    fun setInput(content: String) {
        val tvInput = findViewById<TextView>(R.id.tvInput)
        // The text passes through StringUtils.trimToEmpty before display, so getInputContent may
        // not return exactly the string passed here.
        tvInput.text = StringUtils.trimToEmpty(content);
    }
}
