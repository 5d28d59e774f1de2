/*
 * Lets the user set an exercise-duration target in minutes and a calorie figure, then saves the
 * duration through CardModel. initOnCreate wires the click handlers before initData reads the
 * MySportStepRecord extra and subscribes to cardModel.stepSportRes. Both value rows open a dialog
 * with this activity as listener. The shared isSprot flag, set just before each dialog is shown,
 * decides in clickRight which label and field receive the confirmed text. When origin is 1, every
 * edit and submit handler returns at once and the row icons are removed.
 */
package com.yx.yunxhs.newbiz.activity.card.sport.plan

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.data.MySportStepRecord
import com.yx.yunxhs.newbiz.activity.card.data.StepSportPlanRes
import com.yx.yunxhs.newbiz.activity.card.data.UpdataSportTargetReq
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import com.yx.yunxhs.newbiz.dialog.StepPlanDialog
import com.yx.yunxhs.newbiz.utils.LogUtils
import kotlinx.android.synthetic.main.activity_sport_plan.*

class SportPlanActivity : BaseActivity(), OnNormalContentDialogListener {

    private val cardModel: CardModel by viewModels()
    // weight and time are numeric copies of the last confirmed calorie and minute values, both
    // written in clickRight.
    var weight = 0.0f
    var time = 0
    // Minute target as text, filled from the intent extra or clickRight; null means none was
    // chosen.
    var target: String? = null
    var calorieTarget: String? = null
    var status = false
    // True routes clickRight to the duration row, false to the calorie row; each row's click
    // handler sets it right before showing its dialog.
    var isSprot = false
    var id: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_sport_plan
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }

    // origin 1 makes the plan read-only
    var origin = 2

    fun initData() {

        val userInfo = UserInfoUtil.get().userInfo
        LogUtils.i("currentPatientId:${userInfo?.id}")
        val serializableExtra =
            intent.getSerializableExtra("mySportStepRecord")
        // Without the extra, origin keeps its default of 2 and the screen stays editable.
        if (serializableExtra != null) {
            serializableExtra as MySportStepRecord
            // A null origin in the record keeps the default.
            if (serializableExtra.origin != null) {
                origin = serializableExtra.origin!!
            }
            if (serializableExtra.existTarget!!) {
                tvSport.text = "${serializableExtra.target}分钟"
                target = serializableExtra.target
            }

            // Removing the compound drawables and greying the submit button mark the read-only
            // state that the early returns in initListener enforce.
            if (origin == 1) {
                tvWeight.setCompoundDrawables(null, null, null, null)
                tvSport.setCompoundDrawables(null, null, null, null)
                tvSubmit.setBackgroundResource(R.drawable.shape_gray_circle_corner)
                tvBottom.visibility = View.VISIBLE
            }
        }



        // Only the label shows the server's target; the target field is not assigned here, so
        // submit uses the intent or dialog value.
        cardModel.stepSportRes.observe(this, Observer<StepSportPlanRes> {
            it?.let {
                it.status?.let {
                    status = it
                }
                it.suggest?.let {
                    tvSuggest.text = "($it)"
                }
                id = it.id
                // The value and unit are joined directly, e.g. target 30 with unit "分钟" shows
                // "30分钟".
                it.target?.let { target ->
                    tvSport.text = "$target${it.targetUnit}"
                }
            }
        })
    }

    private fun initListener() {
        tvWeight.setOnClickListener {
            if (origin == 1) {
                return@setOnClickListener
            }
            isSprot = false
            // Arguments are the config, the hint text, the prefilled value (the last calorie
            // figure or empty) and the unit label.
            val dialog = StepPlanDialog.newInstance(
                NormalTwoLineDialogConfig("消耗卡路里", "", "取消", "确定"),
                "如:5000",
                calorieTarget ?: "",
                "千卡"
            )
            dialog.setOnNormalDialogListener(this@SportPlanActivity)
            dialog.show(supportFragmentManager)
        }

        tvSport.setOnClickListener {
            if (origin == 1) {
                return@setOnClickListener
            }
            isSprot = true
            // The ruler starts from the current target parsed as a float, or 60 when there is
            // none.
            val dialog = RulerIntDialog.newInstance(
                NormalTwoLineDialogConfig("运动时长", "", "取消", "确定"), target?.toFloat()
                    ?: 60.0f, "分钟", 230.0f, 0.0f
            )
            dialog.setOnNormalDialogListener(this@SportPlanActivity)
            dialog.show(supportFragmentManager)
        }

        ivBack1.setOnClickListener { finish() }

        tvSubmit.setOnClickListener {
            if (origin == 1) {
                return@setOnClickListener
            }
            // Submit needs at least one of the two values, but the request built below carries
            // only target.
            if ((target == null && calorieTarget == null)) {
                ToastNewUtils.showToast("运动目标和消耗卡路里不同同时为空")
            } else {
                val updataSportTargetReq = UpdataSportTargetReq()
                updataSportTargetReq.target = target
                // The callback closes the screen once the save call reports back.
                cardModel.saveOrUpdateTarget(updataSportTargetReq) {
                    finish()
                }
            }
        }
    }

    // The three empty callbacks only satisfy OnNormalContentDialogListener.
    override fun onDismiss() {

    }

    override fun onCancle() {
    }

    override fun clickLeft() {
    }

    // For example, confirming "45" on the duration dialog shows "45分钟" and sets time 45 and target
    // "45"; "300" on the calorie dialog sets weight 300.0f.
    override fun clickRight(content: String) {
        if (isSprot) {
            tvSport.text = "${content}分钟"
            time = content.toInt()
            target = content
        } else {
            tvWeight.text = "${content}千卡"
            weight = content.toFloat()
            calorieTarget = content
        }
    }
}
