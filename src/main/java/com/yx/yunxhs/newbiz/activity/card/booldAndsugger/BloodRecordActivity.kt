/*
 * Shows a patient's latest blood pressure reading and records a new one. On create it reads the
 * patient id from the intent, wires the input and dialog listeners, then observes the shared
 * `cardModel.bloodPressureReq` LiveData and requests the latest reading, which the observer
 * renders. Submitting validates the time and the three numeric fields, builds a `BloodPressureReq`
 * and saves it through `cardModel`. Its callback reloads the card home list and closes the screen.
 * Several calls use `currentPatientId!!`, so the activity must be started with a "patientId"
 * extra.
 */
package com.yx.yunxhs.newbiz.activity.card.booldAndsugger

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.data.BloodPressureReq
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.dialog.BloodTrendDialog
import com.yx.yunxhs.newbiz.utils.EditInputFilter
import kotlinx.android.synthetic.main.activity_card_blood.*

class BloodRecordActivity : BaseActivity() {

    // Activity-scoped view model: its `bloodPressureReq` LiveData drives the display, and it also
    // performs the fetch and save requests.
    val cardModel: CardModel by viewModels()
    var currentPatientId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_card_blood
    }

    override fun initOnCreate() {
        // Null when the extra is absent, which makes the later `!!` uses throw.
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        initData()
    }

    fun initData() {
        cardModel.bloodPressureReq.observe(this, Observer {
            // A null reading switches all three values to the placeholder text at 14sp and hides
            // their unit labels.
            if (it == null) {
                tvHighBlood.textSize = 14f
                tvHighBlood.text = "暂无数据"
                tvHighBloodUnit.visibility = View.INVISIBLE
                tvLowBlood.text = "暂无数据"
                tvLowBlood.textSize = 14f
                tvLowBloodUnit.visibility = View.INVISIBLE
                tvPluse.text = "暂无数据"
                tvPluse.textSize = 14f
                tvPluseUnit.visibility = View.INVISIBLE
            } else {
                // Sizes and unit visibility are reset first, so a placeholder left by an earlier
                // emission does not linger; each field below then falls back on its own if its
                // value is missing.
                tvHighBlood.textSize = 23f
                tvLowBlood.textSize = 23f
                tvPluse.textSize = 23f
                tvHighBloodUnit.visibility = View.VISIBLE
                tvLowBloodUnit.visibility = View.VISIBLE
                tvPluseUnit.visibility = View.VISIBLE
                if (it.high != null) {
                    tvHighBlood.text = it.high.toString()
                    tvHighBloodUnit.text = "mmHg"
                } else {
                    tvHighBlood.textSize = 14f
                    tvHighBlood.text = "暂无数据"
                    tvHighBloodUnit.visibility = View.INVISIBLE
                }
                if (it.low != null) {
                    tvLowBlood.text = it.low.toString()
                    tvLowBloodUnit.text = "mmHg"
                } else {
                    tvLowBlood.textSize = 14f
                    tvLowBlood.text = "暂无数据"
                    tvLowBloodUnit.visibility = View.INVISIBLE
                }
                // A pulse of 0 counts as missing, which matches submit sending 0 when the pulse
                // box is left empty.
                if (it.pulse == null || it.pulse == 0) {
                    tvPluse.textSize = 14f
                    tvPluse.text = "暂无数据"
                    tvPluseUnit.visibility = View.INVISIBLE
                } else {
                    tvPluse.text = it.pulse.toString()
                    tvPluseUnit.text = "次/分钟"
                }
                tvCenter.text = "最新血压（" + it.date + " " + it.time + "）"

                tvDesc.text = it.suggest
            }
        })
        // The result arrives through the observer registered above, not as a return value.
        cardModel.getBloodPressure(currentPatientId!!)
    }

    private fun initListener() {
        etHighPressure.filters = arrayOf(EditInputFilter(0))
        etLowPressure.filters = arrayOf(EditInputFilter(0))
        etPulse.filters = arrayOf(EditInputFilter(0))
        tvTime.setOnClickListener {
            showCountDialog()
        }
        tvBloodTrend.setOnClickListener {
            BloodTrendDialog.newInstance(currentPatientId!!).show(supportFragmentManager)
        }
        ivDesc.setOnClickListener {
            val content = "        收缩压（高压）：是当心脏收缩时，从心室射入的血液对血管壁产生的侧压力，这时血压最大；此时内壁的压力称为收缩压，亦称高压。\n        舒张压（低压）：是心脏舒张末期，血液暂时停止射入动脉，而已流入动脉的血液靠血管壁的弹力和张力作用，继续流动，对血管壁仍有压力，这时的血压称作舒张压，亦称低压。"
            BloodPressureDescDialog.newInstance("血压说明", content).show(supportFragmentManager)
        }
        ivBack.setOnClickListener {
            finish()
        }
        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores rapid repeat taps, so one quick double tap does not send two saves.
                if (Utils.isFastClick()) {
                    return
                }
                // A null result from `checkBlank` ends the submission.
                val endTime = checkBlank(tvTime, "请选择记录时间")
                if (endTime == null) {
                    return
                }
                // Both pressures are required and pulse is optional; this check is what keeps the
                // `!!` on `high` and `low` below from throwing.
                if (TextUtils.isEmpty(etHighPressure.text) || TextUtils.isEmpty(etLowPressure.text)) {
                    ToastNewUtils.showToast("请完善数据")
                    return
                }
                var high: Int? = null
                if (!TextUtils.isEmpty(etHighPressure.text)) {
                    // Only an upper bound of 200 is checked, so for example 0 passes.
                    high = Integer.parseInt(etHighPressure.text.toString())
                    if (high > 200) {
                        ToastNewUtils.showToast("请填写正常高压")
                        return
                    }
                }

                var low: Int? = null
                if (!TextUtils.isEmpty(etLowPressure.text)) {
                    low = Integer.parseInt(etLowPressure.text.toString())
                    if (low > 200) {
                        ToastNewUtils.showToast("请填写正常低压")
                        return
                    }
                }

                // An empty pulse box is sent as 0.
                var pulse = 0
                if (!TextUtils.isEmpty(etPulse.text)) {
                    pulse = Integer.parseInt(etPulse.text.toString())
                    if (pulse > 300) {
                        ToastNewUtils.showToast("请填写正常脉搏")
                        return
                    }
                }

                // Equal values pass; for example high 80 with low 120 is rejected.
                if (high!! < low!!) {
                    ToastNewUtils.showToast("请认真填写血压数据（低压小于高压")
                    return
                }

                val req = BloodPressureReq()
                req.time = endTime
                req.high = high
                req.low = low
                req.pulse = pulse
                req.patientId = currentPatientId
                // The callback refreshes the home card list for the same patient before closing,
                // so it shows the new reading.
                cardModel.saveBloodPressure(req) {
                    cardModel.getCardHomeList(currentPatientId!!)
                    finish()
                }
            }
        })
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff, R.color.colors_ffffffff, true, true)
    }

    fun showCountDialog() {
        // Only the selected hour and minute are kept, written into `tvTime`, which submit later
        // reads.
        var builder = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tvTime.text = NowTimeUtils.getHourMinute(date.time)
        })
        builder.setTitleText("记录时间")
        builder.setSubmitColor(Color.parseColor("#FA6521"))
        builder.setCancelColor(Color.parseColor("#FA6521"))
        builder.setTitleColor(resources.getColor(R.color.color_151515))
        builder.setTitleSize(16)
        builder.setLineSpacingMultiplier(2.4f)
        // In the picker's column order (year, month, day, hour, minute, second), only hour and
        // minute are shown, with empty unit labels.
        builder.setType(booleanArrayOf(false, false, false, true, true, false)).setLabel("", "", "", "", "", "")
        // Attaches the picker to the activity's content view instead of the default parent.
        builder.setDecorView(window.decorView.findViewById(android.R.id.content))
        val pvTime = builder.build()
        pvTime.show()
    }

    // Checks run in order and the first match wins, so low readings are caught before the "normal
    // high" band. For example 100/55 is low (100 < 140 and 55 < 60), 130/85 is normal high, and
    // 150/55 is elevated because 150 ≥ 140. Anything that matches no branch keeps the normal
    // message.
    private fun getBloodAlertText(high: Int, low: Int): String {
        var content = "当前血压在正常范围，请继续保持"
        if ((high < 90 && low < 90) || (high < 140 && low < 60)) {
            content = "当前血压处于偏低状态，请留意"
        } else if ((high < 139 && high >= 120 && low < 90 && low >= 80)) {
            content = "当前血压在正常高值范围"
        } else if ((high >= 140 || low >= 90)) {
            content = "当前血压处于升高状态，请留意"
        }
        return content
    }

}
