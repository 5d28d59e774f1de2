/*
 * Records a patient's weight, with their height when the server reports none. On start it asks
 * CardModel for the latest weight record, and its observer fills the header and sets existHeight.
 * The user picks an hour and minute and a weight, each through a dialog. Both ruler dialogs report
 * back through the same clickRight callback, so flag tells the callback which value it received. A
 * successful add refreshes the card home list and closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.AddWeightBean
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.TemAndWeightModel
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.dialog.RulerDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import com.yx.yunxhs.newbiz.dialog.TemAndWeightTrendDialog
import kotlinx.android.synthetic.main.activity_weight_record.*

class WeightRecordActivity : BaseActivity(), OnNormalContentDialogListener {

    var origin = 2
    // 0: the ruler dialog enters the weight; otherwise it enters the height before submitting
    var flag = 0
    // Stays null until the weight ruler is confirmed; both submit paths refuse to send while it is
    // null.
    var weight: Float? = null

    private val temAndWeightModel by viewModels<TemAndWeightModel>()
    private val cardModel by viewModels<CardModel>()
    var currentPatientId: String? = null
    // Stays false until the weight record arrives, so a submit before then takes the height-asking
    // route.
    var existHeight = false
    var originTarget: Float? = null

    override fun initOnCreate() {
        // Later calls dereference this with !!, so the activity must be started with a patientId
        // extra.
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
    }

    private fun initListener() {
        tvTitle.text = "体重记录"
        ivBack.setOnClickListener {
            finish()
        }
        tvRightTitle.text = "体重趋势"
        tvRightTitle.setOnClickListener {

            TemAndWeightTrendDialog.newInstance(currentPatientId!!, 1)
                .apply {
                    setOnNormalDialogListener(this@WeightRecordActivity)
                    show(supportFragmentManager)
                }
        }
        tvsubmit.setOnClickListener {
            // Taps that Utils.isFastClick flags are dropped, so one burst of taps cannot send
            // duplicate adds.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            val time = checkBlank(tvTime, "请选择记录时间")
            if (time == null) {
                return@setOnClickListener
            } else {
                if (weight == null) {
                    ToastNewUtils.showToast("请输入体重信息")
                    return@setOnClickListener
                }
                // When a height is already on file, the request carries only the weight and is
                // sent here.
                if (existHeight) {
                    val req = AddWeightBean()
                    req.patientId = currentPatientId
                    req.time = time
                    req.weight = weight
                    temAndWeightModel.AddWeight(req) {
                        cardModel.getCardHomeList(currentPatientId!!)
                        ToastNewUtils.showToast("添加成功")
                        finish()
                    }
                } else {
                    // Setting flag to 2 makes clickRight read the next confirmed value as a height
                    // and send the request from there, adding the height.
                    flag = 2
                    RulerIntDialog.newInstance(NormalTwoLineDialogConfig("当前身高", "", "取消", "确定"),
                        170f, "cm", 230F, 0f).apply {
                        setOnNormalDialogListener(this@WeightRecordActivity)
                        show(supportFragmentManager)
                    }
                }
            }
        }
        tvTime.setOnClickListener {
            showCountDialog()
        }
        tvInputWeight.setOnClickListener {
            flag = 0
            RulerDialog.newInstance(NormalTwoLineDialogConfig("当前体重", "", "取消", "确定"),
                60f, "kg", 230F, 0f).apply {
                setOnNormalDialogListener(this@WeightRecordActivity)
                show(supportFragmentManager)
            }
        }
        // The same observer also decides the submit route, because existHeight is taken from the
        // record and must not be null.
        cardModel.weightRecord.observe(this, Observer {
            it?.let {
                if (it.weight != null) {
                    tvBloodSugger.text = it.weight.toString()
                    tvBloodSugarUnit.visibility = View.VISIBLE
                } else {
                    tvBloodSugger.text = "暂无数据"
                    tvBloodSugarUnit.visibility = View.GONE
                }
                if (it.recordTime != null) {
                    tvCenter.text = "最新一次体重记录" + "(${it.recordTime})"
                }
                existHeight = it.existHeight!!
            }
        })
        // Results arrive through the weightRecord observer set up above, not as a return value.
        cardModel.getWeight(currentPatientId!!)
    }

    fun showCountDialog() {
        val pvCustomTimeBuilder: TimePickerBuilder =
            TimePickerBuilder(
                this

            ) { date, v ->
                tvTime.text = NowTimeUtils.getHourMinute((date.time))
            }
        pvCustomTimeBuilder.setTitleText("记录时间")
        pvCustomTimeBuilder.setSubmitColor(Color.parseColor("#FA6521"))
        pvCustomTimeBuilder.setCancelColor(Color.parseColor("#FA6521"))
        pvCustomTimeBuilder.setTitleColor(this@WeightRecordActivity.resources.getColor(R.color.color_151515))
        pvCustomTimeBuilder.setTitleSize(16)
        pvCustomTimeBuilder.setLineSpacingMultiplier(2.4f)
        // In this picker the six flags cover year, month, day, hour, minute and second, so only
        // the hour and minute wheels are shown.
        pvCustomTimeBuilder.setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("", "", "", "", "", "")
        // Attaching to the content view places the picker inside this activity's window.
        pvCustomTimeBuilder.setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))

        pvCustomTimeBuilder.build().show()
    }

    // Cancelling or dismissing a dialog needs no handling; flag and weight keep their current
    // values.
    override fun clickLeft() {
    }

    override fun clickRight(content: String) {
        // A weight such as "62.5" is stored as 62.5f and shown as "62.5kg"; text that is not a
        // number makes toFloat throw.
        if (flag == 0) {
            tvInputWeight.text = content + "kg"
            weight = content.toFloat()
        } else {
            // Time and weight are checked again because the height dialog stays open while those
            // fields can still change.
            val time = checkBlank(tvTime, "请选择记录时间")
            if (time != null) {
                if (weight == null) {
                    ToastNewUtils.showToast("请输入体重信息")
                    return
                }
                val req = AddWeightBean()
                req.patientId = currentPatientId
                req.time = time
                req.weight = weight
                // The height arrives as whole-number text, e.g. "172" becomes 172, and toInt
                // throws on text that has a fraction.
                req.height = content.toInt()
                temAndWeightModel.AddWeight(req) {
                    cardModel.getCardHomeList(currentPatientId!!)
                    ToastNewUtils.showToast("添加成功")
                    finish()
                }

            }
        }
    }

    override fun onCancle() {
    }

    override fun onDismiss() {
    }

    override fun getLayoutId(): Int = R.layout.activity_weight_record
}
