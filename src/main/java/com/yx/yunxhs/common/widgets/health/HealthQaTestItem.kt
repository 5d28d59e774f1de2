/*
 * Inflates a questionnaire card and fills its title and description once from XML attributes.
 * There are no setters, so the text stays as set at construction.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.yx.yunxhs.R

/**
 * description ：问卷测试
 */
class HealthQaTestItem : FrameLayout {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val view = inflate(context, R.layout.widget_health_qa_test_item, this)
        val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.healthQaItem
        )
        // Index 1 feeds the title and index 0 the description; each falls back to empty when
        // unset, and both are read before the TypedArray is recycled.
        val showLine = obtainStyledAttributes.getString(1) ?: ""
        val content: String = obtainStyledAttributes.getString(0) ?: ""
        obtainStyledAttributes.recycle()

        val tvQaTitle = view.findViewById<TextView>(R.id.tvQaTitle)
        val tvQaDesc = view.findViewById<TextView>(R.id.tvQaDesc)
        tvQaDesc.text = content
        tvQaTitle.text = showLine
    }
}
