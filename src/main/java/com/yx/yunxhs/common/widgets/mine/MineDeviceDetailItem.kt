package com.yx.yunxhs.common.widgets.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yx.yunxhs.R

/**
 * Row of the device detail screen: a label (attribute mddiTitle) and a value on the right.
 */
class MineDeviceDetailItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvItemName: TextView
    private val tvItemRight: TextView

    init {
        View.inflate(context, R.layout.widget_mine_device_detail_item, this)
        tvItemName = findViewById(R.id.tvItemName)
        tvItemRight = findViewById(R.id.tvItemRight)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineDeviceDetailItem)
        tvItemName.text = typedArray.getString(R.styleable.MineDeviceDetailItem_mddiTitle) ?: ""
        tvItemRight.text = typedArray.getString(R.styleable.MineDeviceDetailItem_mddiRightText) ?: ""
        typedArray.recycle()
    }

    fun setRightContent(content: String) {
        tvItemRight.text = content
    }
}
