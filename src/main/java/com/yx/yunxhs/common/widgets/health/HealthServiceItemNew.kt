/*
 * Reads the same three attributes with the same indexes and defaults as HealthServiceItem but
 * inflates widget_health_service_item_new, so only the layout differs. The class still expects
 * that layout to hold tvContent, ivBg and viewBg, and a missing one makes the matching text or
 * image call fail.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class HealthServiceItemNew : FrameLayout {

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
        val inflate = inflate(context, R.layout.widget_health_service_item_new, this)
        val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.healthServiceItem
        )
        val showLine = obtainStyledAttributes.getString(1) ?: ""
        // Index 0 gives the ivBg image, defaulting to R.drawable.health_service_bg_ask_doctor, and
        // index 2 gives the viewBg image, defaulting to
        // R.drawable.shape_health_service_ask_doctor_bg.
        val bgResId: Int = obtainStyledAttributes.getResourceId(0, R.drawable.health_service_bg_ask_doctor)
        val viewResId: Int = obtainStyledAttributes.getResourceId(2, R.drawable.shape_health_service_ask_doctor_bg)
        obtainStyledAttributes.recycle()

        val tvTitle = inflate.findViewById<TextView>(R.id.tvContent)
        val ivBg = inflate.findViewById<ImageView>(R.id.ivBg)
        val viewBg = inflate.findViewById<ImageView>(R.id.viewBg)
        tvTitle.text = showLine
        ivBg.setImageResource(bgResId)
        viewBg.setImageResource(viewResId)
    }
}
