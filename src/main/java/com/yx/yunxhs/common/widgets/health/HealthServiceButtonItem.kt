/*
 * Inflates a button-style item with a text label and an icon, both read from XML attributes at
 * construction; nothing in the class changes them afterwards.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class HealthServiceButtonItem : FrameLayout {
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
        val inflate = inflate(context, R.layout.widget_health_service_button_item, this)
        val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.healthServiceItem
        )
        // Index 1 is the label. Index 0 is a drawable id that falls back to
        // R.drawable.health_service_icon_consult when unset.
        val showLine = obtainStyledAttributes.getString(1) ?: ""
        val bgResId: Int =
            obtainStyledAttributes.getResourceId(0, R.drawable.health_service_icon_consult)
        obtainStyledAttributes.recycle()

        // The label goes into tvContent and the drawable into ivIcon; the layout must contain both
        // ids, or the text and image calls below fail.
        val tvTitle = inflate.findViewById<TextView>(R.id.tvContent)
        val ivBg = inflate.findViewById<ImageView>(R.id.ivIcon)
        tvTitle.text = showLine
        ivBg.setImageResource(bgResId)
    }
}
