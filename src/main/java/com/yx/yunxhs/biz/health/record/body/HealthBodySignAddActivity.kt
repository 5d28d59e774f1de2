/*
 * Records one body-sign entry: temperature, blood sugar or weight, chosen by the "type" extra that
 * goToPage puts on the intent. initData sets the labels and wires the time field. Blood sugar
 * opens a selection dialog that fills detectionTime, while the other types open an hour-minute
 * picker that updates currentTimeMillis through refreshSelectedTime. Submitting needs the time
 * field marked selected and a non-empty value; it then sends value, type, timestamp and
 * detectionTime to healthSignAdd and finishes the screen in its callback.
 */
package com.yx.yunxhs.biz.health.record.body

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.dialog.SignRecordSelectDialog

class HealthBodySignAddActivity : BaseActivity() {
    companion object {

        /**
         * These codes travel both as the "type" extra and, converted to a string, as the type
         * argument of healthSignAdd.
         */
        val TYPE_TEMPERATURE = 1
        val TYPE_BLOOD_SUGAR = 2
        val TYPE_WEIGHT = 3

        fun goToPage(context: Context?, type: Int) {
            var intent = Intent(context, HealthBodySignAddActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }

    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }

    internal val healthRecordModel: HealthRecordViewModel by viewModels()
    /**
     * Only blood sugar sends this value: the dialog overwrites it, and submit resets it to null
     * for the other types.
     */
    var detectionTime: String? = "1"
    /**
     * Sent as the record's timestamp. It starts at the moment the screen is created. Only the
     * temperature and weight picker replaces it, so blood sugar records carry the creation time.
     */
    var currentTimeMillis: Long = System.currentTimeMillis()
    override fun initOnCreate() {
        findViewById<ImageView>(R.id.imageBack).setOnClickListener {
            finish()
        }
        initData()
        initClick()
    }

    private fun initData() {
        // A missing extra falls back to temperature.
        var type = intent.getIntExtra("type", TYPE_TEMPERATURE)
        var title = ""
        var subTitle = ""
        if (type == TYPE_TEMPERATURE) {
            title = "记体温"
            subTitle = "体温(℃)"
        } else if (type == TYPE_WEIGHT) {
            title = "记体重"
            subTitle = "体重(KG)"
        } else {
            findViewById<TextView>(R.id.text_first_title).text = "血糖类型"
            title = "记血糖"
            subTitle = "血糖值(mmol/L)"
        }
        findViewById<TextView>(R.id.textTitle).text = title
        findViewById<TextView>(R.id.textSignName).text = subTitle
        // The selected state of textSignTime serves as the "time chosen" flag that submit checks.
        // For blood sugar it becomes true only after a dialog pick, so submit does nothing until
        // then.
        if (type == TYPE_BLOOD_SUGAR) {
            // Blood sugar records pick a measurement period instead of a clock time
            findViewById<TextView>(R.id.textSignTime).setOnClickListener {
                if (Utils.isFastClick()) return@setOnClickListener
                SignRecordSelectDialog.newInstance().apply {
                    setClickListener { text, value ->
                        detectionTime = value
                        findViewById<TextView>(R.id.textSignTime).text = text
                        findViewById<TextView>(R.id.textSignTime).isSelected = true
                        try {
                            findViewById<EditText>(R.id.textSignValue).requestFocus()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                    .show(supportFragmentManager)
            }
        } else {
            // Temperature and weight start selected, because the current time is already shown as
            // a usable default.
            findViewById<TextView>(R.id.textSignTime).isSelected = true
            findViewById<TextView>(R.id.textSignTime).text =
                TimeUtil.getHHmmByTime(currentTimeMillis)
            findViewById<TextView>(R.id.textSignTime).setOnClickListener {
                if (Utils.isFastClick()) return@setOnClickListener
                Utils.hideInputMethod(mActivity)
                pvTime.show()
            }
        }
        findViewById<RadiusTextView>(R.id.textSubmit).setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            // A failed check here returns without any message; the screen simply stays open.
            if (findViewById<TextView>(R.id.textSignTime).isSelected) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.textSignValue).text.toString())) {
                    // Clearing the value here drops the initial "1" so that it is never sent for
                    // temperature or weight.
                    if (type != TYPE_BLOOD_SUGAR) {
                        detectionTime = null
                    }
                    healthRecordModel.healthSignAdd(
                        findViewById<EditText>(R.id.textSignValue).text.toString(),
                        type.toString(),
                        currentTimeMillis,
                        detectionTime
                    ) {
                        finish()
                    }
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_body_sign_add
    }

    private fun initClick() {

    }

    /**
     * Invoked by the picker with the chosen Date's millis. The label shows only hours and minutes
     * of the new timestamp.
     */
    internal fun refreshSelectedTime(time: Long) {
        currentTimeMillis = time
        findViewById<TextView>(R.id.textSignTime).text = TimeUtil.getHHmmByTime(currentTimeMillis)
    }

    // Hour and minute picker
    private val pvTime: TimePickerView by lazy {
        // The lazy picker is built on the first tap. The library reads the flags as year, month,
        // day, hour, minute, second, so only the hour and minute wheels appear.
        TimePickerBuilder(
            mActivity
        ) { date, _ ->
            refreshSelectedTime(date.time)
        }
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .build()
    }
}
