/*
 * A labelled numeric input row that moves the cursor to the end of the text whenever the field
 * gains focus. Setup inflates its own layout, reuses the normalInputLine styleable for the label,
 * and installs a focus listener. That listener calls requestEnd at once, then again 100 ms later
 * after requesting focus again. Content is read and written only through getInputContent and
 * setInputContent.
 */
package com.yx.yunxhs.common.widgets.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.yx.yunxhs.R

class NormalNumberInputLine @JvmOverloads constructor(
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
            val root = inflate(context, R.layout.widget_normal_number_input_line_item, this)
            val ta = context.obtainStyledAttributes(attrs, R.styleable.normalInputLine)
            val hint = ta.getString(R.styleable.normalInputLine_nilLeftText) ?: ""
            ta.getBoolean(0, false)
            ta.recycle()

            tvItemName = root.findViewById(R.id.tvItemName)
            etInput = root.findViewById(R.id.etInput)
            // 获得焦点时把光标移到末尾
            etInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    try {
                        requestEnd()
                        // The delayed second pass puts the caret back at the end if something
                        // handled after the focus change moved it in the meantime.
                        etInput.postDelayed(
                            {
                                etInput.requestFocus()
                                requestEnd()
                            },
                            100
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            tvItemName.text = hint
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun requestEnd() {
        try {
            // Selecting at the text length puts the caret after the last char, e.g. "123" gives
            // index 3.
            etInput.setSelection(etInput.text.toString().length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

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
