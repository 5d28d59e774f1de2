/*
 * Collects the user profile fields needed before the six-minute flow and saves them before moving
 * to step two. On creation it reads the flags in sixMinModel.userInfoFlag once, hides each of sex,
 * birthday, height and weight whose flag is 0, and wires pickers for the rest. The birthday comes
 * from a date picker. Height and weight come from ruler dialogs whose confirmed value returns
 * through clickRight, which uses isHigh to decide which field gets it. Next checks the required
 * fields, upserts them through homeViewModel, refreshes sixMinModel, opens step two and finishes.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.common.eventbus.SixMinCloseAllActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinModel
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.getInfo
import com.yx.yunxhs.newbiz.dialog.RulerDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Calendar

class HealthSixminStepOneActivity : BaseActivity(), OnNormalContentDialogListener {

    private val sixMinModel by viewModels<SixMinModel>()
    private val homeViewModel by viewModels<HomeViewModel>()

    // 生日
    var birthday: Long? = null
    //是否需要填写生日
    var birthdayFlag = 0
    // 体重
    var weight: Float? = null
    //是否需要填写体重
    var weightFlag = 0
    // 性别
    var sex: Int? = null
    //是否需要填写性别
    var sexFlag = 0
    // 身高
    var high: Int? = null
    //是否需要填写身高
    var highFlag = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_health_sixmin_stepone
    }

    override fun initOnCreate() {

        initListener()
    }

    override fun useEventbus(): Boolean {
        return true
    }

    /**
     * A SixMinCloseAllActivity event closes this screen; the handler runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: SixMinCloseAllActivity) {
        println("subDeviceConnectSuccess")
        finish()
    }

    private fun initListener(){
       // The flags are read once here. If the value is null, no views are hidden and every flag
       // stays 0, so Next requires nothing.
       val userInfoFlag = sixMinModel.userInfoFlag.value
        userInfoFlag?.sexFlag?.let {
            sexFlag = it
            if (sexFlag == 0){
                findViewById<TextView>(R.id.tvSexTitle).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llSex).visibility = View.GONE
            }else{
                // Male (0) is preselected whenever the sex row is shown, so sex is never null when
                // sexFlag is 1. Each click listener sets the selected state of both rows so
                // exactly one stays selected.
                sex = 0
                findViewById<RelativeLayout>(R.id.RlMan).isSelected = true

                findViewById<RelativeLayout>(R.id.RlWoman).setOnClickListener {
                    findViewById<RelativeLayout>(R.id.RlWoman).isSelected = true
                    findViewById<RelativeLayout>(R.id.RlMan).isSelected = false
                    sex = 1
                }
                findViewById<RelativeLayout>(R.id.RlMan).setOnClickListener {
                    findViewById<RelativeLayout>(R.id.RlWoman).isSelected = false
                    findViewById<RelativeLayout>(R.id.RlMan).isSelected = true
                    sex = 0
                }
            }
        }
        userInfoFlag?.let {
            // A null birthdayFlag is stored as 0, but the equality check below is false for null.
            // The views then stay visible while the field is not required. Height and weight
            // behave the same way.
            birthdayFlag = it.birthdayFlag ?: 0
            if (it.birthdayFlag == 0){
                findViewById<TextView>(R.id.tvBirthTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvBirthDay).visibility = View.GONE
                findViewById<View>(R.id.viewBirthday).visibility = View.GONE
            }
            highFlag = it.heightFlag ?: 0
            if (it.heightFlag == 0){
                findViewById<TextView>(R.id.tvHighTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvHigh).visibility = View.GONE
                findViewById<View>(R.id.viewHigh).visibility = View.GONE
            }

            weightFlag = userInfoFlag?.weightFlag ?: 0
            if (it.weightFlag == 0){
                findViewById<TextView>(R.id.tvWeightTitle).visibility = View.GONE
                findViewById<TextView>(R.id.tvWeight).visibility = View.GONE
                findViewById<View>(R.id.viewWeight).visibility = View.GONE
            }
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvBirthDay).setOnClickListener {
            val selectedDate = Calendar.getInstance()
            // This sets the calendar to its own year, month and day. It stays at today's date and
            // serves as the picker's upper bound, so no future birthday can be chosen.
            selectedDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH]] =
                selectedDate[Calendar.DAY_OF_MONTH]
            //时间选择器
            val pvTime = TimePickerBuilder(this,
                OnTimeSelectListener { date, _ -> //选中事件回调
                    try {
                        findViewById<TextView>(R.id.tvBirthDay).text = TimeUtil.getCurTimeByYYYYMM(date.time)
                        // The raw millisecond value is kept, and it is formatted again when the
                        // profile is sent.
                        birthday = date.time
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
                .setTitleText("选择生日")
                .setSubmitColor(Color.parseColor("#FA6521")) //确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FA6521")) //取消按钮文字颜色
                .setTitleColor(resources.getColor(R.color.color_151515)) //标题文字颜色
                .setTitleSize(16) //标题文字大小
                .setLineSpacingMultiplier(2.4f)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(null, selectedDate)
                .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                .build()

            pvTime.show()
        }
        findViewById<TextView>(R.id.tvHigh).setOnClickListener {
            // Both ruler dialogs report to this activity through the same clickRight. isHigh must
            // be set before showing the dialog so the confirmed value goes to the right field.
            isHigh = true
            val dialog = RulerIntDialog.newInstance(
                NormalTwoLineDialogConfig(
                    "当前身高", "", "取消", "确定"
                ), 170.0f, "cm", 230.0f, 0.0f
            )
            dialog.setOnNormalDialogListener(this@HealthSixminStepOneActivity)
            dialog.show(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvWeight).setOnClickListener {
            isHigh = false
            val dialog = RulerDialog.newInstance(
                NormalTwoLineDialogConfig(
                    "当前体重", "", "取消", "确定"
                ), 60.0f, "kg", 230.0f, 0.0f
            )
            dialog.setOnNormalDialogListener(this@HealthSixminStepOneActivity)
            dialog.show(supportFragmentManager)
        }

        // Checks run in the order birthday, sex, height, weight. The first missing required value
        // shows a toast and returns, so nothing is sent. Fields that are not required stay unset
        // on the new UserInfo.
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            val userInfo = UserInfo()
            if (birthdayFlag == 1){
                if (birthday == null){
                    ToastNewUtils.showToast("生日不能为空")
                    return@setOnClickListener
                } else {
                    userInfo.birthday = TimeUtil.getCurTimeByYYYYMM(birthday!!)
                }
            }
            if (sexFlag == 1){
                if (sex == null){
                    ToastNewUtils.showToast("性别不能为空")
                    return@setOnClickListener
                } else {
                    userInfo.sex = sex
                }
            }
            if (highFlag == 1){
                if (high == null){
                    ToastNewUtils.showToast("身高不能为空")
                    return@setOnClickListener
                } else {
                    // Height and weight are sent as strings, for example high 170 becomes "170"
                    // and weight 60.5 becomes "60.5".
                    userInfo.height = high.toString()
                }
            }
            if (weightFlag == 1){
                if (weight == null){
                    ToastNewUtils.showToast("体重不能为空")
                    return@setOnClickListener
                } else {
                    userInfo.weight = weight.toString()
                }
            }
            // The callback refreshes sixMinModel, opens step two with flag 0 and finishes this
            // screen, so going back from step two skips it.
            homeViewModel.upsertUserInfo(userInfo) {
               sixMinModel.getInfo()
                this@HealthSixminStepOneActivity.startActivity(
                    Intent(
                        this@HealthSixminStepOneActivity,
                        HealthSixminStepTwoActivity::class.java
                    ).putExtra("flag",0)
                )
                finish()
            }
        }

    }

    var isHigh = false

    override fun clickRight(content: String) {
        if (isHigh){
            findViewById<TextView>(R.id.tvHigh).text = "${content}cm"
            // The height text must parse as an integer and the weight text as a float, otherwise
            // the parse throws. The label shows the unit-suffixed text, for example "170cm".
            high = content.toInt()
        }else{
            findViewById<TextView>(R.id.tvWeight).text = "${content}kg"
            weight = content.toFloat()
        }
    }

    /**
     * Cancel, dismiss and the left button do nothing, so values chosen earlier stay in place.
     */
    override fun clickLeft() {

    }

    override fun onDismiss() {

    }

    override fun onCancle() {

    }

}
