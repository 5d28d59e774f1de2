/*
 * Entry screen for a six-minute walk test, started through goToPage with an initiate-type extra.
 * On create, it first wires the click handlers and the LiveData observers, then asks SixMinModel
 * to load the user info flags and the "WALK_GUIDE" content. The observers cache their results in
 * userInfoFlag and content. The guide dialogs and the start flow read those cached values.
 * Pressing start opens a yes/no screening question, and the answer's listener decides whether to
 * block the test or open step one or step two.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.sixmin.HealthSixminEcgNoConnectDialog
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinModel
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.getInfo
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.UserInfoFlag

class HealthSixminExperimentActivity : BaseActivity() {
    /**
     * Stays null until the userInfoFlag observer fires; while null, clickRight starts no activity.
     */
    private var userInfoFlag: UserInfoFlag? = null
    private val sixMinModel: SixMinModel by viewModels()
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()
    /**
     * Holds the name of the first preList entry for the guide dialogs; until a non-empty list
     * arrives, the guide opens with the initial value.
     */
    var content: String = "";
    /**
     * Read lazily from the launching intent; a missing extra or a null intent both give
     * TYPE_INITIATE_TYPE_2.
     */
    private val mInitiateType by lazy {
        intent?.getIntExtra(KEY_SIXMIN_TYPE, TYPE_INITIATE_TYPE_2) ?: TYPE_INITIATE_TYPE_2
    }

    companion object {
        const val TYPE_INITIATE_TYPE_1 = 1
        const val TYPE_INITIATE_TYPE_2 = 2
        private const val KEY_SIXMIN_TYPE = "KEY_SIXMIN_TYPE"

        /**
         * Generates a Java overload without initiateType, so Java callers also get the default
         * TYPE_INITIATE_TYPE_2.
         */
        @JvmOverloads
        fun goToPage(context: Activity, initiateType: Int = TYPE_INITIATE_TYPE_2) {
            val intent = Intent(context, HealthSixminExperimentActivity::class.java)
            intent.putExtra(KEY_SIXMIN_TYPE, initiateType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_health_six_min_experiment

    override fun getActivityConfig(): ActivityConfig =
        ActivityConfig(
            false, R.color.colors_ffffffff, R.color.colors_ffffffff,
            true, true
        )

    override fun initOnCreate() {
        initListener()
        initShow()
    }

    private fun initShow() {

        sixMinModel.getInfo()
        // The guide fetched under "WALK_GUIDE" comes back through the preList observer in
        // initListener, not as a return value.
        sixMinModel.preOperate("WALK_GUIDE")


    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvStartTest).setOnClickListener {
            showDialog()
        }
        findViewById<TextView>(R.id.tvTestGuide).setOnClickListener {
            //试验指南
            showTestGuide(content);
        }
        findViewById<ImageView>(R.id.ivTestGuide).setOnClickListener {
            showTestGuide(content);
        }
        findViewById<ImageView>(R.id.ivStepTrend).setOnClickListener {
            //趋势折线图
            startActivity(Intent(this, SixMinStepTrendActivity::class.java))
        }
        findViewById<ImageView>(R.id.ivHistoryReport).setOnClickListener {
            //历史报告
            HealthSixminHistoryReportActivity.goToPage(getMActivity())
        }
        findViewById<TextView>(R.id.tvHistoryReport).setOnClickListener {
            //历史报告
            HealthSixminHistoryReportActivity.goToPage(getMActivity())
        }

        // Both observers are bound to this activity's lifecycle and only store values; nothing is
        // shown until the user clicks.
        sixMinModel.userInfoFlag.observe(this) {
            userInfoFlag = it
        }
        sixMinModel.preList.observe(this) {
            if (it.isNotEmpty()) {
                // Only the first entry is used, and an empty list leaves the previous content in
                // place.
                content = it[0].name
            }
        }


    }

    //未连接心电仪提示
    private fun showNoEcgDialog() {
        // Any exception here is printed and swallowed, so the user sees no dialog or toast.
        try {
            val connectModel = ecgDevicesViewModel.connectModel.value
            val status = connectModel?.connectStatus
            // A missing current device counts as isLose false.
            val currentEcg = ecgDevicesViewModel.currentEcg.value?.isLose ?: false
            when {
                // Any status other than 2, including a null connectModel, opens the no-connect
                // dialog.
                status == null || status != 2 -> {
                    val noConnectDialog = HealthSixminEcgNoConnectDialog.newInstance()
                    noConnectDialog.show(supportFragmentManager)
                }

                status != 2 -> {
                    ToastNewUtils.showToast("请先连接心电仪")
                }

                !currentEcg -> {
                    ToastNewUtils.showToast("请正确佩戴心电仪")
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showDialog() {
        val normalCenterDialog = NormalCenterDialog.newInstance(
            NormalDialogConfig(
                "在过去一个月里出现不稳定的心绞痛或缺血性心脏病？",
                getString(R.string.normal_text_yes),
                getString(R.string.normal_text_no),
            )
        )
        // The shared onNormalDialogListener field is attached, so every showing of the question
        // uses the same handlers.
        normalCenterDialog.setOnNormalDialogListener(onNormalDialogListener)
        normalCenterDialog.show(supportFragmentManager)
    }

    private fun showTestGuide(content: String) {
        val normalBottomTextAlertDialog =
            NormalBottomTextAlertDialog.newInstance("试验指南", content)
        normalBottomTextAlertDialog.show(supportFragmentManager)
    }

    /**
     * Handles the screening answer: clickLeft refuses the test with a toast, and clickRight
     * continues into the test steps.
     */
    private val onNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {
            ToastNewUtils.showToast("当前不可进行试验，您过去一个月出现不稳定的心绞痛或缺血性心脏病")
        }

        override fun clickRight() {
            userInfoFlag?.apply {
                // If any one of the four flags is 1, the flow goes to step one. For example,
                // sexFlag 0 and birthdayFlag 1 goes to step one, while all four at 0 goes straight
                // to step two.
                if (sexFlag == 1 || birthdayFlag == 1 || heightFlag == 1 || weightFlag == 1) {
                    startActivity(
                        Intent(
                            getMActivity(),
                            HealthSixminStepOneActivity::class.java
                        )
                    )

                } else {
                    // Step two is opened with the extra "flag" set to 1 when none of the profile
                    // flags is 1.
                    startActivity(
                        Intent(
                            getMActivity(),
                            HealthSixminStepTwoActivity::class.java
                        ).putExtra("flag", 1)
                    )


                }
            }


        }

        // Cancelling or dismissing the question does nothing, so the user stays on this screen.
        override fun onCancle() {
        }

        override fun onDismiss() {
        }
    }


}
