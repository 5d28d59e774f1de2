/*
 * Inflates a button layout into this frame and sets its label from the mmrText XML attribute, or
 * to an empty label when that attribute is absent; any failure during setup is printed and
 * swallowed, so the view keeps whatever was built before the error.
 */
package com.yx.yunxhs.common.widgets.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.yx.yunxhs.R

class MineMedicalRecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        try {
            inflate(context, R.layout.widget_medical_record_button_item, this)
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MineMedicalRecordButton)
            val itemName = ta.getString(R.styleable.MineMedicalRecordButton_mmrText) ?: ""
            // Recycling here is fine because itemName has already been copied out of the typed
            // array.
            ta.recycle()
            findViewById<TextView>(R.id.tvItemName).apply {
                text = itemName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
