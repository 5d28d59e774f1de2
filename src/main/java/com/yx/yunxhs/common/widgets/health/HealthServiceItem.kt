/*
 * Inflates a service card whose title, front image and back image all come from XML attributes,
 * each with a default when unset. Both images are applied as ImageView sources, so viewBg shows
 * its drawable as image content rather than as a view background.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class HealthServiceItem : FrameLayout {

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
        val inflate = inflate(context, R.layout.widget_health_service_item, this)
        val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.healthServiceItem
        )
        val showLine = obtainStyledAttributes.getString(1) ?: ""
        // Index 0 feeds ivBg and index 2 feeds viewBg; index 1, read above, is the title.
        val bgResId: Int = obtainStyledAttributes.getResourceId(0, R.drawable.health_service_bg_ask_doctor)
        val viewResId: Int = obtainStyledAttributes.getResourceId(2, R.drawable.shape_health_service_ask_doctor_bg)
        obtainStyledAttributes.recycle()

        val tvTitle = inflate.findViewById<TextView>(R.id.tvContent)
        val ivBg = inflate.findViewById<ImageView>(R.id.ivBg)
        // The layout must contain tvContent, ivBg and viewBg; a missing id makes the matching text
        // or image call below fail.
        val viewBg = inflate.findViewById<ImageView>(R.id.viewBg)
        tvTitle.text = showLine
        ivBg.setImageResource(bgResId)
        viewBg.setImageResource(viewResId)
    }
}
