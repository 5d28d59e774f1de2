/*
 * Lets the user view and change a daily step target. initData subscribes to cardModel.stepSportRes
 * and then requests the data with selectSportData for the current user. The response fills the
 * suggestion, record id, label and step. Tapping the input opens StepPlanDialog, and clickRight
 * stores the confirmed count. Submit sends step through saveOrUpdateWalk, with the record id when
 * one is known, and finishes on callback.
 */
package com.yx.yunxhs.newbiz.activity.card.sport.plan

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.data.StepSportPlanRes
import com.yx.yunxhs.newbiz.activity.card.data.UpdataSportReq
import com.yx.yunxhs.newbiz.dialog.StepPlanDialog
import kotlinx.android.synthetic.main.activity_step_plan.*

class StepPlanActivity : BaseActivity(), OnNormalContentDialogListener {
    private val cardModel: CardModel by viewModels()
    var step = 0
    var id: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_step_plan
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }

    fun initData() {
        val userInfo = UserInfoUtil.get().userInfo
        var id = userInfo?.id
        cardModel.stepSportRes.observe(this, Observer<StepSportPlanRes> {
            it?.let {
                it.suggest?.let {
                    tvSuggest.text = "($it)"
                }
                it.target?.let { target ->
                    this@StepPlanActivity.id = it.id
                    // A target such as "8000.0" parses to 8000.0 and gives step 8000; non-numeric
                    // text leaves step unchanged.
                    target.toString().toDoubleOrNull()?.let { value -> step = value.toInt() }
                    tvInput.text = "${target}${it.targetUnit}"
                }
            }
        })
        cardModel.selectSportData("1", id!!)
    }

    private fun initListener() {
        tvInput.setOnClickListener {
            val dialog = StepPlanDialog.newInstance(
                NormalTwoLineDialogConfig("预计步数", "", "取消", "确定"),
                "如:5000","", "步"
            )
            dialog.setOnNormalDialogListener(this@StepPlanActivity)
            dialog.show(supportFragmentManager)
        }

        ivBack1.setOnClickListener { finish() }

        tvsubmit.setOnClickListener {
            // Submit goes on only when checkBlank on tvInput returns non-null; the prompt text is
            // passed to it.
            if (checkBlank(tvInput, "请输入步行目标") != null) {
                val updataSportReq = UpdataSportReq()
                // step holds the last value confirmed in the dialog, or the target loaded from the
                // server if the dialog was never confirmed.
                updataSportReq.target = step
                // Without a record id from the server, the request is sent with no id.
                id?.let {
                    updataSportReq.id = it
                }

                cardModel.saveOrUpdateWalk(updataSportReq) {
                    finish()
                }
            }
        }
    }

    override fun onDismiss() {
    }

    override fun onCancle() {
    }

    override fun clickLeft() {
    }

    override fun clickRight(content: String) {
        // Confirming "6000" sets step to 6000 and shows "6000步".
        step = content.toInt()
        tvInput.text = "${content}步"
    }
}
