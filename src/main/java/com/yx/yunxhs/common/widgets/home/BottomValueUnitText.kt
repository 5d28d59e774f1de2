/*
 * Shows a value, a slash and a unit in three TextViews from an inflated layout, styled once at
 * construction from homeCardValueText attributes. Each attribute falls back to a built-in color,
 * size or bold default, and all sizes are applied in pixels. The slash shows only while the unit
 * text is non-empty. setValueText posts its update through a main-thread coroutine, so the value
 * appears on a later main-loop pass, while the other setters apply at once.
 */
package com.yx.yunxhs.common.widgets.home

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BottomValueUnitText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var inflate: View

    private lateinit var tvValue: TextView
    private lateinit var tvUnit: TextView
    private lateinit var tvSlash: TextView

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Passing this as root attaches the layout as a child and returns this view, so the
        // findViewById calls below search the inflated children.
        inflate = inflate(context, R.layout.widget_bottom_value_unit_text, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attrs, R.styleable.homeCardValueText
        )
        val valueText =
            obtainStyledAttributes.getString(R.styleable.homeCardValueText_leftText) ?: ""
        val unitText =
            obtainStyledAttributes.getString(R.styleable.homeCardValueText_rightText) ?: ""
        // Remaining attributes are read by their index in R.styleable.homeCardValueText
        val slashColor = obtainStyledAttributes.getColor(
            2, resources.getColor(
                R.color.color_ff009767
            )
        )
        // getDimension returns pixels, so the fallback is converted from sp as well. For example,
        // at a font scale of 2, 11sp becomes 22 pixels, which matches the COMPLEX_UNIT_PX calls
        // below.
        val slashSize = obtainStyledAttributes.getDimension(
            3,
            SizeUtils.sp2px(11f).toFloat()
        )
        val unitColor = obtainStyledAttributes.getColor(
            5, resources.getColor(
                R.color.color_ff038678
            )
        )
        val unitSize = obtainStyledAttributes.getDimension(
            6, SizeUtils.sp2px(11f).toFloat()
        )
        val valueColor = obtainStyledAttributes.getColor(
            8, resources.getColor(
                R.color.color_ff009767
            )
        )
        val valueSize = obtainStyledAttributes.getDimension(
            9, SizeUtils.sp2px(20f).toFloat()
        )
        // The value is bold unless this attribute is set to false.
        val valueBoldEnable = obtainStyledAttributes.getBoolean(
            7, true
        )
        obtainStyledAttributes.recycle()

        // These must be assigned before setValueText and setUnitText run below, because the
        // lateinit fields throw if read while unset.
        tvValue = inflate.findViewById(R.id.tvValue)
        tvUnit = inflate.findViewById(R.id.tvUnit)
        tvSlash = inflate.findViewById(R.id.tvSlash)

        tvSlash.setTextColor(slashColor)
        tvSlash.setTextSize(TypedValue.COMPLEX_UNIT_PX, slashSize)

        tvUnit.setTextColor(unitColor)
        tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize)

        tvValue.setTextColor(valueColor)
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize)
        val boldStyle =
            if (valueBoldEnable) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        tvValue.setTypeface(boldStyle)
        // Because setValueText dispatches to the main thread, the initial value is set only after
        // the constructor has returned and the main loop runs the posted job.
        setValueText(valueText)
        setUnitText(unitText)
    }

    fun setValueText(value: String) {
        // The job runs in GlobalScope, so it is not cancelled when the view is detached. The
        // assignment always runs on the main thread, whatever thread calls this.
        GlobalScope.launch(Dispatchers.Main) {
            tvValue.text = value
        }
    }

    fun setUnitText(value: String) {
        tvUnit.text = value
        // Hiding with GONE frees the slash's space. For example, setUnitText("") hides it and
        // setUnitText("mmHg") shows it again.
        if (StringUtils.isEmpty(value)) {
            tvSlash.visibility = View.GONE
        } else {
            tvSlash.visibility = View.VISIBLE
        }
    }

    fun setUnitColor(color: Int) {
        tvUnit.setTextColor(color)
    }

    fun setSlashColor(color: Int) {
        tvSlash.setTextColor(color)
    }
}
