/*
 * Screen for recording a body temperature. A ruler dialog supplies the temperature and a time
 * picker supplies the hour and minute. Submitting builds an AddTemBean and sends it through
 * TemAndWeightModel, then reloads the card home list and closes the screen. The activity listens
 * to both the ruler dialog and the trend dialog, so their callbacks arrive in its clickRight,
 * onCancle, onDismiss and clickLeft methods.
 */
package com.yx.yunxhs.newbiz.activity.card.TemAndWeight

import android.graphics.Color
import android.view.ViewGroup
import androidx.activity.viewModels
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.AddTemBean
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.TemAndWeightModel
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.dialog.RulerDialog
import com.yx.yunxhs.newbiz.dialog.TemAndWeightTrendDialog
import kotlinx.android.synthetic.main.activity_tem_record.*

class TemRecordActivity : BaseActivity(),OnNormalContentDialogListener{
    override fun getLayoutId(): Int {
        return R.layout.activity_tem_record
    }

    // Both models are scoped to this activity through viewModels.
    private val temAndWeightModel by viewModels<TemAndWeightModel>();
    internal val cardModel by viewModels<CardModel>()
    var currentPatientId:String?=null;
    // The temperature stays null until clickRight receives a value from the ruler dialog, and
    // submit is refused while it is null.
    var temperature:Float?=null;
    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId");
        initListener()
    }

    private fun initListener() {
        tvTitle.setText("体温记录")
        tvTxt.setText("体温记录")
        tvLeft.setText("测量体温")
        ivWeight.setImageResource(R.drawable.card_tem)
        ivBack.setOnClickListener {
            finish();
        }
        tvRightTitle.setText("体温趋势")
        tvRightTitle.setOnClickListener {
            // The trend dialog gets the patient id and 0 as arguments, and this activity as its
            // listener.
            val instance =TemAndWeightTrendDialog .newInstance(currentPatientId!!,0)
            instance.setOnNormalDialogListener(this@TemRecordActivity)
            instance.show(supportFragmentManager)
        }
        tvsubmit.setOnClickListener {

            // Taps are ignored while Utils.isFastClick returns true, which keeps repeated taps
            // from sending the record more than once.
            if (Utils.isFastClick()){
                return@setOnClickListener
            }
            // Submission continues only when checkBlank returns a non-null value; that value is
            // used as the record time.
            val s = checkBlank(tvTime, "请选择记录时间")
            if (s != null) {
                if (temperature==null){
                    ToastNewUtils.showToast("请输入体温信息")
                    return@setOnClickListener
                }
                var addTemBean =AddTemBean()
                addTemBean.temperature=temperature
                addTemBean.time=s
                addTemBean.patientId=currentPatientId
                // The callback runs in this order: reload the card list for the patient, show a
                // toast, then finish the activity.
                temAndWeightModel.AddTem(addTemBean){
                    cardModel.getCardHomeList(currentPatientId!!);
                    ToastNewUtils.showToast("添加成功")
                    finish();
                }

            }


        }
        tvTime.setOnClickListener {
            showCountDialog()
        }
        tvInputWeight.setOnClickListener {
            // When the user confirms the ruler, the selected text comes back through clickRight.
            val instance =RulerDialog .newInstance(NormalTwoLineDialogConfig("当前体温","","取消","确定") ,36.70f,"℃",50f,30f)
            instance.setOnNormalDialogListener(this@TemRecordActivity)
            instance.show(supportFragmentManager)
        }



    }
    fun showCountDialog() {
        val pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, v -> //选中事件回调
                tvTime.text = NowTimeUtils.getHourMinute(date.time)
            })
        pvTime.setTitleText("记录时间")
        pvTime.setSubmitColor(Color.parseColor("#FA6521")) //确定按钮文字颜色
        pvTime.setCancelColor(Color.parseColor("#FA6521")) //取消按钮文字颜色
        pvTime.setTitleColor(resources.getColor(R.color.color_151515)) //标题文字颜色
        pvTime.setTitleSize(16) //标题文字大小
        pvTime.setLineSpacingMultiplier(2.4f) //设置两横线之间的间隔倍数
        // In the pickerview type array, only the fourth and fifth wheels are on, which are hour
        // and minute. The callback therefore formats the time with getHourMinute.
        pvTime.setType(booleanArrayOf(false, false, false, true, true,false))
            .setLabel("", "", "", "", "", "")
        val decorView = window.decorView
        val contentView = decorView.findViewById<ViewGroup>(android.R.id.content)
        // The picker is attached to the activity's content frame instead of the whole decor view.
        pvTime.setDecorView(contentView)
        val mPopTime = pvTime.build()
        mPopTime.show() //弹出时间选择器
    }

    // The content must parse as a float, because toFloat throws otherwise. For example, "37.2"
    // shows as "37.2℃" and sets temperature to 37.2f.
    override fun clickRight(content: String) {
        tvInputWeight.text=content+"℃"
        temperature=content.toFloat();

    }

    // These three callbacks are empty, so cancelling or dismissing a dialog leaves the current
    // temperature and time as they were.
    override fun onCancle() {

    }

    override fun onDismiss() {

    }

    override fun clickLeft() {

    }
}
