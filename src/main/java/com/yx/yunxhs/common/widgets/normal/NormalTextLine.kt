/*
 * A read-only label/value row: setup reads the label text and required flag from the
 * normalInputLine styleable, toggles the required icon and sets the label, while the value sits in
 * a separate TextView. getInputContent and setInputContent look that TextView up by id on each
 * call, and inputContent forwards to them.
 */
package com.yx.yunxhs.common.widgets.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class NormalTextLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            val root = inflate(context, R.layout.widget_normal_text_line_item, this)
            val ta = context.obtainStyledAttributes(attrs, R.styleable.normalInputLine)
            val hint = ta.getString(R.styleable.normalInputLine_nilLeftText) ?: ""
            // 属性下标 0：是否显示必填图标
            val isMust = ta.getBoolean(0, false)
            ta.recycle()

            val ivIconMust = root.findViewById<ImageView>(R.id.ivIconMust)
            ivIconMust.visibility = if (isMust) VISIBLE else GONE
            // Searching from this rather than root is equivalent, since inflate with this as
            // parent attaches the layout and returns this.
            findViewById<TextView>(R.id.tvItemName).apply {
                text = hint
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Screens read and write this as a property, others call the functions below
    var inputContent: String
        @JvmName("inputContentGet") get() = getInputContent()
        @JvmName("inputContentSet") set(value) = setInputContent(value)

    /**
     * 获取输入内容
     */
    fun getInputContent(): String {
        // The view is found by id on every call and never cached; if the layout was not inflated,
        // the lookup finds nothing and this call throws.
        val tvInput = findViewById<TextView>(R.id.tvInput)
        return tvInput.text.toString()
    }

    /**
     * 设置输入内容
     */
    fun setInputContent(content: String) {
        findViewById<TextView>(R.id.tvInput).text = content
    }

}
