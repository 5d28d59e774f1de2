/*
 * Shows one labelled value as a name followed by a colon and then its value. The constructor
 * inflates the layout into this FrameLayout first, then initView reads leftText and rightText from
 * the homeCardValueText attributes, finds both TextViews and applies the text through the public
 * setters. Callers can use those same setters to change the text after construction.
 */
package com.yx.yunxhs.common.widgets.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yx.yunxhs.R

class HealthSixminNameValueText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var inflate: View
    private lateinit var tvName: TextView
    private lateinit var tvValue: TextView

    init {
        // Inflating with this as root attaches the layout and returns this view. It has to run
        // before initView, whose findViewById lookups search the inflated children.
        inflate = View.inflate(context, R.layout.widget_health_sixmin_name_value_text, this)
        initView(context, attrs)
    }


    @SuppressLint("ResourceAsColor")
    private fun initView(context: Context, attrs: AttributeSet?) {
        // leftText is the name, rightText is the value
        val array = context.obtainStyledAttributes(attrs, R.styleable.homeCardValueText)

        // An unset attribute gives null, which becomes an empty string, so the name view then
        // shows just ":".
        val name = array.getString(R.styleable.homeCardValueText_leftText) ?: ""
        val value = array.getString(R.styleable.homeCardValueText_rightText) ?: ""
        array.recycle()

        tvValue = inflate.findViewById(R.id.tvValue)
        tvName = inflate.findViewById(R.id.tvName)

        setValueText(value)
        setNameText(name)
    }

    fun setValueText(value: String) {
        tvValue.text = value
    }

    fun setNameText(value: String) {
        // The colon is always appended, so "Distance" is shown as "Distance:".
        tvName.text = "$value:"
    }
}
