/*
 * A titled multi-line input box with a live character counter: setup reads the title, hint and a
 * number from XML, hides the title when StringUtils does not accept it as valid, and shows the
 * number as "/N" beside the current count. A TextWatcher on the edit field rewrites the count
 * after every change, so both typing and setInputContent update it. Content goes through the same
 * getter/setter pair and forwarding property as the single-line input.
 */
package com.yx.yunxhs.common.widgets.normal

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R

/**
 * 描述：带标题和输入字数显示的输入框控件
 */
class NormalInputRect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var tvTitle: TextView
    private lateinit var tvMaxLength: TextView
    private lateinit var tvNowLength: TextView
    private lateinit var etInput: EditText

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            val root = inflate(context, R.layout.widget_normal_input_rect_item, this)
            val ta = context.obtainStyledAttributes(attrs, R.styleable.normalInputRect)
            val title = ta.getString(R.styleable.normalInputRect_nirTitle) ?: ""
            val hint = ta.getString(R.styleable.normalInputRect_nirEtHint) ?: ""
            // 属性下标 1：最大长度
            val maxLength = ta.getInteger(1, 0)
            ta.recycle()

            tvTitle = root.findViewById(R.id.tvTitle)
            tvMaxLength = root.findViewById(R.id.tvMaxLength)
            tvNowLength = root.findViewById(R.id.tvNowLength)
            etInput = root.findViewById(R.id.etInput)
            tvTitle.apply {
                text = title
                visibility = if (StringUtils.isValid(title)) VISIBLE else GONE
            }
            tvMaxLength.apply {
                text = "/${maxLength}"
            }
            etInput.apply {
                setHint(hint)
            }
            // Set by hand because the watcher only fires on later changes, not for the empty
            // initial text.
            tvNowLength.text = "0"
            etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Counts the UTF-16 chars of the whole current text, so "hello" shows "5"; a
                    // null Editable counts as 0.
                    val length = s?.length ?: 0
                    tvNowLength.text = length.toString()
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Screens read and write this as a property, others call the functions below
    var inputContent: String
        /**
         * JvmName avoids the JVM signature clash with the explicit getInputContent and
         * setInputContent functions.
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
