/*
 * Shows a rectangular icon tile whose title comes from the mliItemName attribute of the
 * mineListItem styleable. The shorter constructors chain to the four-argument one with null
 * attributes and zero styles, and init inflates widget_normal_rect_icon_item into this
 * FrameLayout, then writes the title into tvRectTitle.
 */
package com.yx.yunxhs.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.yx.yunxhs.R

/**
 * 带标题的矩形图标控件，标题取自 mliItemName 属性
 */
class NormalRectIcon constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        initView(context, attrs)
    }

    private fun initView(
        context: Context,
        attributeSet: AttributeSet?
    ){
        val rootView = View.inflate(context, R.layout.widget_normal_rect_icon_item, this)
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.mineListItem)
        // A missing attribute gives an empty title instead of null, and the typed array is
        // recycled only after this read.
        val title = typeArray.getString(R.styleable.mineListItem_mliItemName) ?: ""
        typeArray.recycle()
        val tvTitle: TextView = rootView.findViewById(R.id.tvRectTitle)
        tvTitle.text = title
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
}
