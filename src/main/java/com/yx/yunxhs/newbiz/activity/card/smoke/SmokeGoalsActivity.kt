/*
 * Screen for setting a smoking target: it loads any saved target through SmokeModel, lets the user
 * pick a number in a ruler dialog, and saves it on submit. The observed saved value and the
 * dialog's right-button callback both write the shared value field and the tvSmoke label, so
 * whichever arrives last wins. Submit is refused while value is null, and a successful save closes
 * the screen.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.smoke.data.SaveSmokeGoals
import com.yx.yunxhs.newbiz.activity.card.smoke.data.SmokeModel
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import kotlinx.android.synthetic.main.activity_smoke_goals.*

/**
 * 戒烟退出目标设定
 */
class SmokeGoalsActivity : BaseActivity(),
    OnNormalContentDialogListener {

    private val smokeModel by viewModels<SmokeModel>()

    // Stays null until a saved target arrives or the dialog confirms a pick; the submit handler
    // checks it.
    var value:Int ?= null
    override fun initOnCreate() {
        initListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_smoke_goals
    }

    private fun initListener() {
        tvTitle.text = "戒烟计划"
        ivBack.setOnClickListener {
            finish()
        }

        tvSmoke.setOnClickListener {
            val rulerDialogFragment = RulerIntDialog.newInstance(
                NormalTwoLineDialogConfig("戒烟目标", "", "取消", "确定"),
                10.0f, "支", 40f, 0.0f)
            // Registering this activity routes the dialog's button callbacks to clickRight and
            // clickLeft below.
            rulerDialogFragment.setOnNormalDialogListener(this)

            rulerDialogFragment.show(supportFragmentManager)
        }

        tvsubmit.setOnClickListener {
            if (null == value) {
                ToastNewUtils.showToast("请选择戒烟目标")
                return@setOnClickListener
            }

            val mSmokeTarget = SaveSmokeGoals()
            mSmokeTarget.value = value
            smokeModel.saveSmokeTarget(mSmokeTarget) {
                ToastNewUtils.showToast("设置成功")
                finish()
            }

        }

        smokeModel.smokeGoals.observe(this, Observer {
            it?.let {
                tvSmoke.text = "${it.value}支"
                value = it.value
            }
        })

        smokeModel.getSmokeTarge()
    }

    override fun onCancle() {

    }

    override fun clickRight(content: String) {
        tvSmoke.text = "$content 支"
        // toInt throws if the dialog's text is not a plain integer such as "12".
        value = content.toInt()
    }

    override fun clickLeft() {

    }

    override fun onDismiss() {
    }
}
