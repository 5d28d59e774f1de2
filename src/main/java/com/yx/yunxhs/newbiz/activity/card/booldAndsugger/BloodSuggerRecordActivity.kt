/*
 * A screen where a patient records a blood sugar reading. At creation it reads the patient id,
 * wires the click handlers, then registers observers on CardModel before asking it to load the
 * reading types and the latest stored reading. The type wheel reports the chosen row back through
 * clickRight. That row is looked up in two parallel lists to get both its label and the code that
 * is sent. Submitting checks the type, value and time in turn, saves them, reloads the card home
 * list and closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.card.booldAndsugger

import android.graphics.Color
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.data.BloodSuggerReq
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import com.yx.yunxhs.newbiz.dialog.BloodSuggerTrendDialog
import com.yx.yunxhs.newbiz.dialog.SingleWheelDialog
import com.yx.yunxhs.newbiz.utils.EditInputFilter
import kotlinx.android.synthetic.main.activity_card_bloodsugger.*

class BloodSuggerRecordActivity : BaseActivity(),OnNormalContentDialogListener {

    private val cardModel: CardModel by viewModels()
    // The type code for the request. It is set only in clickRight, so it stays null until the user
    // picks a type from the wheel.
    var value:String?=null
    var currentPatientId:String?=null
    // list holds wheel labels and dataList holds the matching DrugResult items. The same index
    // must refer to the same type in both, because clickRight reads both lists with one index.
    var list = arrayListOf<String>()
    var dataList= arrayListOf<DrugResult>()

    override fun getLayoutId(): Int {
        return R.layout.activity_card_bloodsugger
    }

    override fun initOnCreate() {
        // Later calls use currentPatientId with !!, so they throw if the intent has no "patientId"
        // extra.
        currentPatientId=intent.getStringExtra("patientId")
        LogUtils.i("patientId:${currentPatientId}")
        initListener()
        initData()
    }

    fun initData(){
        // Only entries whose value is "1" (fasting) or "3" (two hours after a meal) are kept. Each
        // label and its item are appended together, so the two lists stay aligned. The lists are
        // not cleared before appending.
        cardModel.typeList.observe(this, Observer {
            it?.let {
                (0 until it.size).forEach {i->
                    if(it[i].value.equals("1")){
                        list.add("空腹")
                        dataList.add(it[i])
                    }
                    else if(it[i].value.equals("3")) {
                        list.add("餐后两小时")
                        dataList.add(it[i])
                    }
                }
            }
        })

        // A null result shows the placeholder text in a smaller font and hides the units.
        // Otherwise only the row for the reading's type is shown. For example, type "3" shows
        // rlHou, hides rlKong and puts the value in tvBloodSugger.
        cardModel.bloodSuggerRes.observe(this, androidx.lifecycle.Observer {
            if(it==null){
                tvLowBlood.textSize=14f
                tvBloodSugger.textSize=14f
                tvLowBlood.setText("暂无数据")
                tvBloodSugger.setText("暂无数据")
                tvLowBloodUnit.visibility=View.INVISIBLE
                tvBloodSugarUnit.visibility=View.INVISIBLE
            }
            else {
                tvLowBlood.textSize=23f
                tvBloodSugger.textSize=23f
                tvLowBloodUnit.visibility=View.VISIBLE
                tvBloodSugarUnit.visibility=View.VISIBLE
                if(it.type.equals("1")){
                    rlKong.visibility=View.VISIBLE
                    rlHou.visibility=View.GONE
                    tvLowBlood.setText(it.value)
                }
                else if(it.type.equals("3")) {
                    rlKong.visibility=View.GONE
                    rlHou.visibility=View.VISIBLE
                    tvBloodSugger.setText(it.value)
                }
                tvCenter.text="最新血糖（${it.date} ${it.time}）"
            }
        })
        // Both observers are registered before these loads start, so their results reach observers
        // that are already in place.
        cardModel.getOperate("BLOOD_SUGAR")
        cardModel.getBloodSuggerLatest(currentPatientId!!)
    }

    override fun clickLeft() {
    }

    // content is the selected wheel index as a string. For example, "1" shows list[1] and sets
    // value from dataList[1].
    override fun clickRight(content: String) {
        tvType.setText(list[content.toInt()])
        value=dataList[content.toInt()].value
    }

    override fun onCancle() {
    }

    override fun onDismiss() {
    }

    private fun initListener() {
        val filters = arrayOf<InputFilter>(EditInputFilter(2))
        etHighPressure.setFilters(filters)
        ivBack.setOnClickListener {
            finish()
        }
        tvType.setOnClickListener {
            var dialogFragment= SingleWheelDialog.newInstance(0, NormalTwoLineDialogConfig("血糖类型", "","取消", "确定"), list)
            dialogFragment.setOnNormalDialogListener(this)
            dialogFragment.show(supportFragmentManager)
        }
        tvBloodTrend.setOnClickListener {
            var dialogFragment= BloodSuggerTrendDialog.newInstance(currentPatientId!!)
            dialogFragment.setOnNormalDialogListener(this)
            dialogFragment.show(supportFragmentManager)
        }
        tvSubmit.setOnClickListener {
            // Repeated quick taps are ignored, so the reading is not submitted twice.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            // The checks are nested. Each field is checked only when the one before it produced a
            // non-null string, in this order: type, value, time.
            val type = checkBlank(tvType, "血糖类型不能为空")
            if(type!=null){
                val bloodSugger = checkBlank(etHighPressure, "血糖值不能为空")
                if(bloodSugger!=null){
                    val date = checkBlank(tvTime, "请选择记录时间")
                    if(date!=null){
                        // Readings above 33 are rejected. "33.5" fails this check, while "33" is
                        // accepted.
                        if(bloodSugger.toFloat()>33){
                            ToastNewUtils.showToast("请填写正常血糖")
                            return@setOnClickListener
                        }
                        val bloodSuggerReq=BloodSuggerReq()
                        bloodSuggerReq.type=value
                        bloodSuggerReq.time=date
                        bloodSuggerReq.value=bloodSugger.toFloat()
                        bloodSuggerReq.patientId=currentPatientId
                        // The lambda runs after the save, so the home list reload and finish()
                        // happen only on that path.
                        cardModel.saveBloodSugger(bloodSuggerReq){
                            cardModel.getCardHomeList(currentPatientId!!)
                            finish()
                        }
                    }
                }
            }
        }
        tvTime.setOnClickListener {
            showCountDialog()
        }
    }

    //记录时间选择器
    fun showCountDialog() {
        // The chosen time is written as hour and minute into tvTime, and that text becomes the
        // submitted time.
        val timePickerView = TimePickerBuilder(this) { date, v ->
            //显示所选时间
            tvTime.setText(NowTimeUtils.getHourMinute(date.time))
        }
        timePickerView.setTitleText("记录时间")
        timePickerView.setSubmitColor(Color.parseColor("#FA6521"))//确定按钮文字颜色
        timePickerView.setCancelColor(Color.parseColor("#FA6521"))//取消按钮文字颜色
        timePickerView.setTitleColor(resources.getColor(R.color.color_151515))//标题文字颜色
        timePickerView.setTitleSize(16)
        timePickerView.setLineSpacingMultiplier(2.4f)
        timePickerView.setType(booleanArrayOf(false, false, false, true, true, false)) //只显示时、分
            .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
        // The picker is attached to this activity's content view.
        timePickerView.setDecorView(window.decorView.findViewById(android.R.id.content) as ViewGroup)
        val timePicker = timePickerView.build()
        timePicker.show() //弹出时间选择器
    }
}
