/*
 * Inflates a training tile with a name and an icon read from XML at construction. It reads the
 * mineListItem styleable with the same indexes and default drawable as MineDocDietItem, so the
 * same XML attributes configure either view.
 */
package com.yx.yunxhs.common.widgets.health

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

class HealthTrainingIcon : FrameLayout {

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
        val view = inflate(context, R.layout.widget_health_training_item, this)
        val obtainStyledAttributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.mineListItem
        )
        // Index 1 becomes the name, empty when unset. Index 0 becomes the icon, falling back to
        // R.drawable.home_unusual_event_ecg_bg.
        val showLine = obtainStyledAttributes.getString(1) ?: ""
        val content: Int = obtainStyledAttributes.getResourceId(0, R.drawable.home_unusual_event_ecg_bg)
        obtainStyledAttributes.recycle()

        // The views are looked up in the inflated layout only after the TypedArray is recycled,
        // because the values needed from it are already held in locals.
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        tvName.text = showLine
        ivIcon.setImageResource(content)
    }
}
