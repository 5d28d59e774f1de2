/*
 * Builds one record button out of an icon and a label taken only from the recordItem XML
 * attributes. All setup runs once from init: it inflates the layout, reads riName and the icon
 * resource, finds the views and fills them in. There are no setters, so content cannot change
 * after construction.
 */
package com.yx.yunxhs.common.widgets.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R

/**
 * 记录item
 */
class HomeRecordButtonItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var inflate: View
    private lateinit var ivIcon: ImageView
    private lateinit var tvName: TextView

    init {
        initView(context, attrs)
    }


    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            inflate = View.inflate(context, R.layout.widget_home_record_button_item, this)
            // If the attribute at index 0 is unset, the icon falls back to home_record_diet, and a
            // missing riName gives an empty label.
            val array = context.obtainStyledAttributes(attrs, R.styleable.recordItem)
            val name = array.getString(R.styleable.recordItem_riName) ?: ""
            // index 0 of recordItem is the icon resource
            val imagResId = array.getResourceId(
                0, R.drawable.home_record_diet
            )
            // The values already sit in locals, so the array can be recycled before the views are
            // filled.
            array.recycle()
            ivIcon = inflate.findViewById(R.id.ivIcon)
            ivIcon.setImageResource(imagResId)
            tvName = inflate.findViewById(R.id.tvName)
            tvName.text = name
        } catch (e: Exception) {
            // Any exception from inflation or attribute reading is printed and not rethrown, so
            // construction still finishes.
            e.printStackTrace()
        }
    }
}
