/*
 * A labelled single-line text entry: setup inflates the row, reads the label text and the required
 * flag from XML, shows or hides the required icon, and keeps the label and edit field for later
 * use. Callers then read and write the field's text with getInputContent and setInputContent, or
 * through the inputContent property, which forwards to them.
 */
package com.yx.yunxhs.common.widgets.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class NormalInputLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var tvItemName: TextView

    private lateinit var etInput: EditText

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            val root = inflate(context, R.layout.widget_normal_input_line_item, this)
            val ta = context.obtainStyledAttributes(attrs, R.styleable.normalInputLine)
            val hint = ta.getString(R.styleable.normalInputLine_nilLeftText) ?: ""
            // 属性下标 0：是否显示必填图标
            val isMust = ta.getBoolean(0, false)
            ta.recycle()

            // If setup throws before etInput is assigned, later content reads or writes throw
            // UninitializedPropertyAccessException because the field is lateinit.
            tvItemName = root.findViewById(R.id.tvItemName)
            val ivIconMust = root.findViewById<ImageView>(R.id.ivIconMust)
            etInput = root.findViewById(R.id.etInput)
            ivIconMust.visibility = if (isMust) VISIBLE else GONE
            tvItemName.text = hint
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Screens read and write this as a property, others call the functions below
    var inputContent: String
        /**
         * JvmName keeps these accessors from clashing on the JVM with the explicit getInputContent
         * and setInputContent, which have identical signatures.
         */
        @JvmName("inputContentGet") get() = getInputContent()
        @JvmName("inputContentSet") set(value) = setInputContent(value)

    /**
     * 获取输入内容
     */
    fun getInputContent(): String {
        return etInput.editableText.toString()
    }

    /**
     * 设置输入内容
     */
    fun setInputContent(content: String) {
        etInput.setText(content)
    }
}
