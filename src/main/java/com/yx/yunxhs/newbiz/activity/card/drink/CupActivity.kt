/*
 * Lets the user pick a cup size on a ruler and saves it as the water-cup setting of the drink
 * goals. The starting size comes from the "container" intent extra, with 500 as the default, and
 * the ruler spans min to max, 0 to 10000. Each ruler change updates the shown value, the two side
 * labels and the container field. Submitting sends container through DrinkModel.addDrinkGoals and
 * closes the screen only when that call's callback runs.
 */
package com.yx.yunxhs.newbiz.activity.card.drink

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.drink.data.AddDrinkGoals
import com.yx.yunxhs.newbiz.activity.card.drink.data.DrinkModel
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.newbiz.utils.LogUtils

/**
 * 水杯设置
 */
class CupActivity : BaseActivity() {
    private val drinkModel by viewModels<DrinkModel>()
    var container = 500
    var min = 0f
    var max = 10000f
    override fun getLayoutId(): Int {
        return R.layout.activity_cup
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }


    fun initData() {
    }


    private fun initListener() {
        // Read here so that the ruler set up below starts at the passed size.
        container = intent.getIntExtra("container", 500)
        LogUtils.i("container:$container")
        findViewById<TextView>(R.id.tvTitle).text = "我的水杯"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<RuleView>(R.id.rulerView)
            .setValue(min, max, container.toFloat(), 10f, 10)
        findViewById<RuleView>(R.id.rulerView).setCurrentValue(container.toFloat())
        findViewById<RuleView>(R.id.rulerView).setOnValueChangedListener { float ->

            findViewById<TextView>(R.id.TvCurrent).text = float.toInt().toString()
            // The last value the ruler reported is what the submit button sends.
            container = float.toInt()
            // The side labels show 100 ml on either side of the current value, clamped to the
            // ruler's range. At 50 they read "0" and "150". At 9950 they read "9850" and "10000",
            // because 9950 is above 9900.
            val labelOffset = 100
            if (float <= labelOffset) {
                findViewById<TextView>(R.id.tvLitter).text = "0"
            } else {
                findViewById<TextView>(R.id.tvLitter).text = (float - labelOffset).toInt().toString()
            }
            if (float > (max - labelOffset)) {
                findViewById<TextView>(R.id.tvBig).text = max.toInt().toString()
            } else {
                findViewById<TextView>(R.id.tvBig).text = (float + labelOffset).toInt().toString()
            }
            findViewById<TextView>(R.id.tvUnit).text = "ml"

        }

        findViewById<TextView>(R.id.tvsubmit).setOnClickListener {
            val addGoals = AddDrinkGoals()
            addGoals.waterCup = container
            // finish() sits inside the callback, so the screen stays open until DrinkModel reports
            // back.
            drinkModel.addDrinkGoals(addGoals) {
                finish()
            }
        }
    }

}
