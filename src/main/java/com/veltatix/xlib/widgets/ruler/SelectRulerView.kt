/*
 * Wraps a ruler view together with a value label and a calorie label. On each ruler change, it
 * shows the value with the current unit and recomputes the calorie label once setCalorie has set a
 * positive per-unit rate. It then passes the value to the select listener, which must be set
 * before the ruler first reports a change.
 */
package com.veltatix.xlib.widgets.ruler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltatix.xlib.R

class SelectRulerView : ConstraintLayout {

    private var unit: String = "克"
    private var unitPer: Double = 0.0
    private var calorie: Int = 0
    private lateinit var selectListener: (Int) -> Unit


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_ruler, this, true)

        findViewById<MoneySelectRuleView>(R.id.rulerView).setOnValueChangedListener {
            findViewById<TextView>(R.id.textCurrentValue).text = "$it${unit}"
            if (unitPer > 0) {
                // toInt truncates the result: a rate of 2.5 at value 3 shows 7.
                findViewById<TextView>(R.id.textCurrentUnit).text = "${(unitPer * it).toInt()}千卡"
            }
            selectListener(it)
        }

    }

    public fun setOnSelectListener(listener: (Int) -> Unit) {
        selectListener = listener
    }

    public fun setMaxValue(maxValue: Int) {
        findViewById<MoneySelectRuleView>(R.id.rulerView).setMaxValue(maxValue)
    }

    public fun setCurrentSelect(currentValue: Float) {
        findViewById<MoneySelectRuleView>(R.id.rulerView).setValue(currentValue)
    }

    public fun setCalorie(calorie: Double, count: Float, unit: String) {
        this.unit = unit
        this.calorie = calorie.toInt()
        // Calories per unit: 200 over a count of 100 gives 2.0, so a ruler value of 150 shows 300.
        this.unitPer = calorie / count
        findViewById<TextView>(R.id.textCurrentUnit).text = "${this.calorie}千卡"
    }

}
