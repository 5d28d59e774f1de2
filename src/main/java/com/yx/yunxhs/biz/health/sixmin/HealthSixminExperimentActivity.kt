/*
 * Guide screen shown before a six-minute walk test. On creation it wires its buttons and asks
 * HealthViewModel to load two dictionary sets. The start button checks the ECG connection state
 * held in EcgDevicesViewModel. With no connection it shows a no-connect dialog; otherwise it asks
 * a yes/no screening question about recent angina or ischemic heart disease. One answer only shows
 * a refusal toast, and the other opens the countdown page with the entry type this page was
 * launched with.
 */
package com.yx.yunxhs.biz.health.sixmin

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthViewModel
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog

/**
 * 六分钟健康看护引导页面
 */
class HealthSixminExperimentActivity : BaseActivity() {

    companion object {
        /**
         * Entry types are only forwarded to the countdown page; this class never branches on them.
         */
        const val TYPE_INITIATE_TYPE_1 = 1
        const val TYPE_INITIATE_TYPE_2 = 2          // 默认
        private const val KEY_SIXMIN_TYPE = "KEY_SIXMIN_TYPE"

        /**
         * Callers that omit initiateType get TYPE_INITIATE_TYPE_2, which is also the fallback when
         * the extra is missing.
         */
        fun goToPage(
            context: Activity,
            initiateType: Int = TYPE_INITIATE_TYPE_2
        ) {
            val intent = Intent(context, HealthSixminExperimentActivity::class.java)
            intent.putExtra(KEY_SIXMIN_TYPE, initiateType)
            context.startActivity(intent)
        }
    }

    private val healthViewModel: HealthViewModel by viewModels()
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    // 入口类型
    private val mInitiateType: Int by lazy {
        // Lazy, so the intent is read the first time clickRight needs it. A null intent or a
        // missing extra both give TYPE_INITIATE_TYPE_2.
        intent?.getIntExtra(KEY_SIXMIN_TYPE, TYPE_INITIATE_TYPE_2) ?: TYPE_INITIATE_TYPE_2
    }

    override fun getLayoutId(): Int
        = R.layout.activity_health_six_min_experiment

    override fun getActivityConfig(): ActivityConfig =
        ActivityConfig(
            fitSystemWindow = false,
            statusBarColor = R.color.colors_ffffffff,
            navigationBarColor = R.color.colors_ffffffff,
            statusBarDarkFont = true,
            navigationBarDarkFont = true
        )

    override fun initOnCreate() {
        initListener()  // 初始化事件
        initShow()      // 初始化显示
    }

    private fun initShow() {
        // Both loads are only requested here; this class does not observe their results.
        healthViewModel.selectDict()
        healthViewModel.selectDictPre()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvStartTest).setOnClickListener {
            showNoEcgDialog()
        }

        // The guide label and its icon share one handler.
        findViewById<TextView>(R.id.tvTestGuide).setOnClickListener {
            showTestGuide()
        }

        findViewById<ImageView>(R.id.ivTestGuide).setOnClickListener {
            showTestGuide()
        }

        // The history icon and the label below both open the same report list.
        findViewById<ImageView>(R.id.ivHistoryReport).setOnClickListener {
            // 历史报告
            HealthSixminHistoryReportActivity.goToPage(mActivity)
        }

        findViewById<TextView>(R.id.tvHistoryReport).setOnClickListener {
            // 历史报告
            HealthSixminHistoryReportActivity.goToPage(mActivity)
        }
    }

    private fun showNoEcgDialog() {
        try {
            // Only connectStatus 2 counts as a connected ECG device. A null value, for example
            // before any connection attempt has been recorded, or any other status, leads to the
            // no-connect dialog.
            val mValue = ecgDevicesViewModel.connectModel.value
            if (mValue != null && mValue.connectStatus == 2) {
                // 心电仪器连接成功
                showDialog()
            } else {
                // 未连接成功
                val dialog = HealthSixminEcgNoConnectDialog.newInstance()
                dialog.show(supportFragmentManager)
            }
        } catch (e: Exception) {
            // A failure while reading the state or showing a dialog is only logged, so the tap
            // does nothing visible.
            e.printStackTrace()
        }

    }

    private fun showDialog() {
        val dialog = NormalCenterDialog.newInstance(
            NormalDialogConfig(
                "在过去一个月里出现不稳定的心绞痛或缺血性心脏病？",
                getString(R.string.normal_text_yes),
                getString(R.string.normal_text_no)

            )
        )
        // The listener is set before showing, so the button clicks reach the handlers below.
        dialog.onNormalDialogListener = onNormalDialogListener
        dialog.show(supportFragmentManager)
    }

    private fun showTestGuide() {
        NormalBottomTextAlertDialog.newInstance(
            "试验指南",
            "您将会进行一个六分钟步行试验。此试验的目的是要记录您在六分钟内以您最快的速度步行至最远的距离（在跑道来回，上下走廊等）。\n有需要时，您可以减速。如果您想停止，您应该在休息之后尽快继续进行步行. 您将会定时被告知所剩余的时间，并鼓励您尽力继续。您的目标是在六分钟以内步行最远的距离。\n在试验时，除非您有问题或我问您问题。否则，请您不要说话。假如您感到胸口痛或头晕，一定要及时停止运动。\n当六分钟完结时， 会语音让您停止步行并停留在原地。"
        ).show(supportFragmentManager)
    }

    /*****************************************************
     *****************单击事件****************************
     *****************************************************/
    private val onNormalDialogListener = object : OnNormalDialogListener {
        // Dialog 取消显示
        override fun onDismiss() {}

        // 取消事件
        override fun onCancle() {}

        // Answer that rules the test out: it only shows a toast and opens no page.
        override fun clickLeft() {
            ToastUtils.showToast("当前不可进行试验，您过去一个月出现不稳定的心绞痛或缺血性心脏病")
        }

        // Answer that allows the test: it opens the countdown page and passes on the entry type
        // read from this page's intent.
        override fun clickRight() {
            HealthSixminCountdownActivity.goToPage(mActivity, mInitiateType)
        }
    }


}
