/*
 * Composite view pairing a ruler widget with labels for the selected whole-number value and its
 * unit. Each ruler change is truncated to Int, shown in the value label and forwarded to the
 * optional listener. setValue passes the range and start value to the ruler.
 */
package com.yx.yunxhs.common.widgets.rulerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltatix.xlib.widgets.ruler.MoneySelectRuleView
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.R
import kotlinx.android.synthetic.main.widget_login_weight_ruler_view.view.*

class LoginWeightRulerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mCurrentValue: Int = 0
    private var listener: MoneySelectRuleView.OnValueChangedListener? = null

    init {
        // This must run before the listener setup, because rulerView and the labels are looked up
        // in this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.widget_login_weight_ruler_view, this, true)
        rulerView.setOnValueChangedListener(object : RuleView.OnValueChangedListener {
            override fun onValueChanged(value: Float) {
                // toInt truncates toward zero, so 72.8 becomes 72.
                mCurrentValue = value.toInt()
                textCurrentValue.text = "$mCurrentValue"
                listener?.onValueChanged(mCurrentValue)
            }
        })
    }

    fun setValue( minValue: Float, maxValue: Float, curValue: Float) {
        rulerView.setValue(minValue, maxValue, curValue, 1f, 10)
    }

    fun setListener(listener: MoneySelectRuleView.OnValueChangedListener?) {
        this.listener = listener
    }

    fun setCurrentUnit(unit:String) {
        textCurrentUnit.text = unit
    }
}
