/*
 * Shows a patient's smoking record, lets the user enter today's cigarette count and view or change
 * a daily target. The patient id comes from the launching intent, and the settings row is visible
 * only when it matches the signed-in user. The view model's LiveData fills the target text and the
 * list, and the dialogs report picks back through the clickRight callback. The `flag` field
 * records which dialog opened last, so clickRight knows whether a value is a count to submit or a
 * target to save.
 */
package com.yx.yunxhs.newbiz.activity.card.smoke

import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalTwoLineDialogConfig
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.card.smoke.adapter.MySmokeRecordAdapter
import com.yx.yunxhs.newbiz.activity.card.smoke.data.AddSmoke
import com.yx.yunxhs.newbiz.activity.card.smoke.data.SaveSmokeGoals
import com.yx.yunxhs.newbiz.activity.card.smoke.data.SmokeModel
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.dialog.DocIssueDialog
import com.yx.yunxhs.newbiz.dialog.RulerIntDialog
import com.yx.yunxhs.newbiz.dialog.SmokeTrendDialog
import kotlinx.android.synthetic.main.activity_smoke_record.*

/**
 * 戒烟
 */
class SmokeRecordActivity : BaseActivity(), OnNormalContentDialogListener {
    override fun getLayoutId(): Int = R.layout.activity_smoke_record

    private val smokeModel: SmokeModel by viewModels()
    // Starting ruler value for the target dialog until a loaded record with existTarget true
    // replaces it.
    var target: Int = 10
    var currentPatientId: String? = null
    // Set to 0 by the count button and 1 by the target button before their dialogs open, then read
    // in clickRight.
    var flag: Int = 0
    // Stays null until a record reports it; only a value of 1 opens the read-only target dialog.
    var origin: Int? = null
    // Count picked in the ruler dialog; null until a pick, which blocks submitting.
    var value: Int? = null

    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")

        // The `!!` throws if the intent has no "patientId" extra.
        if (currentPatientId!! == UserInfoUtil.get().userInfo?.id) {
            ClSetting.visibility = View.VISIBLE
        } else {
            ClSetting.visibility = View.GONE
        }
        initListener()
        initData()
    }

    fun initData() {
        smokeModel.operateList.observe(this) {
            // The first entry is the dialog title and the second its body; with fewer than two
            // entries no dialog opens.
            if (it.size >= 2) {
                val detailName = it[0].name
                // Turns the two-character sequence backslash-n into a real line break.
                val detailDescription = it[1].name.replace("\\n", "\n")
                val newInstance =
                    BloodPressureDescDialog.newInstance(detailName, detailDescription)
                newInstance.show(this.supportFragmentManager)
            }
        }

        smokeModel.smokeRecord.observe(this) {
            if (it == null) return@observe
            // With no target the text views keep their layout defaults; with one, the text differs
            // only in a trailing comma when origin is not 1.
            if (it.existTarget != null && it.existTarget == true) {
                if (it.origin != null && it.origin == 1) {
                    tvSetting.text = "戒烟目标：每日${it.target}支"
                    tvGotoSetting.text = "去修改"
                } else {
                    tvSetting.text = "戒烟目标：每日${it.target}支，"
                    tvGotoSetting.text = "去修改"
                }
                if (it.target != null)
                    target = it.target!!
                if (it.origin != null)
                    origin = it.origin
            }

            if (it.quitSmokeList != null) {
                mySmokeRecordAdapter.replaceData(it.quitSmokeList!!)
            }

        }

        ivDes.setOnClickListener {
            smokeModel.Operate("QUIT_SMOKING")
        }

        // Starts the load whose result arrives through the smokeRecord observer above.
        smokeModel.quitSmokeDisplay(currentPatientId!!)

        tvGotoSetting.setOnClickListener {
            //0代表抽烟 1代表去修改戒烟目标
            flag = 1
            // Origin 1 opens a dialog with no listener, so the target cannot be changed from here;
            // any other origin opens the editable ruler dialog (0 to 40) that starts at the
            // current target.
            if (origin == 1) {
                val newInstance = DocIssueDialog.newInstance(
                    normalTwoLineDialogConfig = NormalTwoLineDialogConfig(
                        "戒烟目标",
                        "",
                        "",
                        "知道了"
                    ), data = target.toString(), unit = "支"
                )
                newInstance.show(this.supportFragmentManager)

            } else {
                val frag = RulerIntDialog.newInstance(
                    normalTwoLineDialogConfig = NormalTwoLineDialogConfig(
                        "戒烟目标",
                        "",
                        "取消",
                        "确定"
                    ),
                    current = target.toFloat(),
                    unit = "支", max = 40.0f, min = 0.0f
                )
                frag.setOnNormalDialogListener(this)
                frag.show(supportFragmentManager)
            }
        }

        // Builds the layout manager from the crash-reporting library's stored context, not from
        // this activity.
        val manager = LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        recyclerview.layoutManager = manager
        recyclerview.adapter = mySmokeRecordAdapter
        recyclerview.addItemDecoration(
            DefaultDividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )

    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvTitle.text = "戒烟记录"
        tvRightTitle.text = "戒烟趋势"
        tvRightTitle.setOnClickListener {
            val newInstance =
                SmokeTrendDialog.newInstance(patientId = currentPatientId!!)
            newInstance.setOnNormalDialogListener(this)
            newInstance.show(supportFragmentManager)
        }

        // The count ruler always starts at 10, whatever was picked before.
        tvSmoke.setOnClickListener {
            flag = 0
            val frag = RulerIntDialog.newInstance(
                normalTwoLineDialogConfig = NormalTwoLineDialogConfig(
                    "抽烟量",
                    "",
                    "取消",
                    "确定"
                ),
                current = 10.0f, unit = "支", max = 40.0f, min = 0.0f
            )
            frag.setOnNormalDialogListener(this)
            frag.show(supportFragmentManager)
        }
        tvsubmit.setOnClickListener {
            if (value == null)
                return@setOnClickListener
            val addSmokeParam = AddSmoke()
            addSmokeParam.patientId = currentPatientId
            addSmokeParam.value = value
            // After a successful save it shows a toast, asks for a fresh record, then closes the
            // screen.
            smokeModel.addSmoke(addSmokeParam) {
                ToastNewUtils.showToast("提交成功")
                smokeModel.quitSmokeDisplay(currentPatientId!!)
                finish()
            }
        }
    }

    // Lazy, so the record observer and the list setup share one adapter, whichever reaches it
    // first.
    private val mySmokeRecordAdapter: MySmokeRecordAdapter by lazy { MySmokeRecordAdapter() }

    override fun clickLeft() {

    }

    // `content` must parse as an integer, or toInt throws NumberFormatException. A count only
    // updates the label and `value`; a target is sent to the server, and `target` and the labels
    // change only in the success callback.
    override fun clickRight(content: String) {
        if (flag == 0) {
            tvSmoke.text = "$content 支"
            value = content.toInt()
        } else {
            val saveSmokeGoalsParam = SaveSmokeGoals()
            saveSmokeGoalsParam.value = content.toInt()
            smokeModel.saveSmokeTarget(saveSmokeGoalsParam) {
                target = content.toInt()
                ToastNewUtils.showToast("设置成功")
                tvSetting.text = "戒烟目标：每日${content}支，"
                tvGotoSetting.text = "去修改"
            }
        }
    }

    override fun onCancle() {

    }

    override fun onDismiss() {

    }

}
