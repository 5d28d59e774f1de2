/*
 * Collects a systolic and diastolic blood pressure pair, and uses the "flag" intent extra to
 * choose between two flows. In mode 2 the readings are stored as end-of-test values in the shared
 * bean on HealthSixminStepTwoActivity and submitted through SixMinModel; a confirmation dialog
 * then follows. In the other modes the readings become start values, and HealthSixminActivity
 * opens only once the ECG device reports the required state. Posting or receiving the
 * SixMinCloseAllActivity event closes this screen together with the other subscribed step screens.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin

import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.eventbus.SixMinCloseAllActivity
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.activity.card.sixmin.data.SixMinModel
import com.yx.yunxhs.newbiz.dialog.SixMinRemindDialog
import com.yx.yunxhs.newbiz.ecg.CurrentEcg
import com.yx.yunxhs.newbiz.utils.EditInputFilter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthSixminStepThreeActivity : BaseActivity(), OnNormalDialogListener {

    /**
     * Read only inside the click handler, to get the connection status and current ECG state in
     * the non-submit modes.
     */
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()

    private val sixMinModel by viewModels<SixMinModel>()

    /**
     * Falls back to 0 when the intent or the extra is missing. 2 selects the submit flow, 1 shows
     * step 2 of 2, and any other value shows step 3 of 3.
     */
    private val mInitiateType by lazy { intent?.getIntExtra("flag", 0) ?: 0 }


    override fun useEventbus(): Boolean {
        return true
    }


    override fun initOnCreate() {
        initShow()
        initListener()
    }


    private fun initShow() {

        findViewById<EditText>(R.id.etHighPressure).filters = arrayOf<InputFilter>(EditInputFilter(0))
        findViewById<EditText>(R.id.etLowPressure).filters = arrayOf<InputFilter>(EditInputFilter(0))

        // The submit mode hides the back arrow, shows step 2 of 2, and relabels the next button
        // with submit text.
        if (mInitiateType == 2) {
            findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
            findViewById<TextView>(R.id.tvStep).text = "2"
            findViewById<TextView>(R.id.tvStepAll).text = "/2"
            findViewById<TextView>(R.id.tvTitle).text = "为准确评估您的运动试验效果，\n请记录运动后的血压"
            findViewById<TextView>(R.id.tvBtnNext).text = "提交"
        } else {
            if (mInitiateType == 1) {
                findViewById<TextView>(R.id.tvStep).text = "2"
                findViewById<TextView>(R.id.tvStepAll).text = "/2"
            } else {
                findViewById<TextView>(R.id.tvStep).text = "3"
                findViewById<TextView>(R.id.tvStepAll).text = "/3"
            }

        }
    }


    /**
     * Closes this screen whenever a SixMinCloseAllActivity event is posted on the bus, including
     * the one this screen posts in clickRight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: SixMinCloseAllActivity) {
        println("subDeviceConnectSuccess")
        finish()
    }


    private fun initListener() {

        findViewById<TextView>(R.id.tvBtnNext).setOnClickListener {
            if (Utils.isFastClick()) return@setOnClickListener
            // Type 2 records the blood pressure after the exercise and submits the result
            if (mInitiateType == 2) {
                // A null from checkBlank ends the click. Readings above 200 are refused, so 200
                // passes and 201 shows a toast. The high value is checked first, so only one
                // message appears at a time.
                val highPressure = checkBlank(findViewById<EditText>(R.id.etHighPressure), "高压不能为空") ?: return@setOnClickListener
                val lowPressure = checkBlank(findViewById<EditText>(R.id.etLowPressure), "低压不能为空") ?: return@setOnClickListener
                if (highPressure.toInt() > 200) {
                    ToastNewUtils.showToast("请填写正常高压")
                    return@setOnClickListener
                } else if (lowPressure.toInt() > 200) {
                    ToastNewUtils.showToast("请填写正常低压")
                    return@setOnClickListener
                }
                // The end values are written into the bean that earlier steps filled, and then the
                // whole bean is sent. The dialog appears only if addSixMin invokes its callback.
                HealthSixminStepTwoActivity.addSixMinBean.systolicPressureEnd = highPressure.toInt()
                HealthSixminStepTwoActivity.addSixMinBean.diastolicPressureEnd = lowPressure.toInt()
                sixMinModel.addSixMin(HealthSixminStepTwoActivity.addSixMinBean) {
                    val dialog = SixMinRemindDialog.newInstance("数据已提交，请稍后至历史报告查看")
                    dialog.setOnNormalDialogListener(this@HealthSixminStepThreeActivity)
                    dialog.show(supportFragmentManager)
                }
                return@setOnClickListener
            }

            // Proceeding requires connectStatus equal to 2 and isLose true. A missing connect
            // model or ECG counts as not ready; for example, status 2 with a null currentEcg gives
            // the wearing toast.
            val connectStatus = ecgDevicesViewModel.connectModel.value?.connectStatus

            val currentEcg = ecgDevicesViewModel.currentEcg.value

            val check = if (currentEcg == null) false else currentEcg.isLose

            if (connectStatus == 2) {
                if (check) {
                    val highPressure = checkBlank(findViewById<EditText>(R.id.etHighPressure), "高压不能为空") ?: return@setOnClickListener
                    val lowPressure = checkBlank(findViewById<EditText>(R.id.etLowPressure), "低压不能为空") ?: return@setOnClickListener
                    if (highPressure.toInt() > 200) {
                        ToastNewUtils.showToast("请填写正常高压")
                        return@setOnClickListener
                    } else if (lowPressure.toInt() > 200) {
                        ToastNewUtils.showToast("请填写正常低压")
                        return@setOnClickListener
                    }
                    // In these modes the readings are stored as start values before
                    // HealthSixminActivity opens. This screen is not finished here.
                    HealthSixminStepTwoActivity.addSixMinBean.systolicPressureStart = highPressure.toInt()
                    HealthSixminStepTwoActivity.addSixMinBean.diastolicPressureStart = lowPressure.toInt()
                    startActivity(Intent(this@HealthSixminStepThreeActivity, HealthSixminActivity::class.java))
                } else {
                    ToastNewUtils.showToast("请正确佩戴心电仪")
                }
            } else {
                ToastNewUtils.showToast("请先连接心电仪")
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }



    /**
     * Confirming the submit dialog broadcasts the close event, so every subscribed six-minute
     * screen finishes, and then this screen finishes too.
     */
    override fun clickRight() {
        EventBus.getDefault().post(SixMinCloseAllActivity())
        finish()

    }

    /**
     * The left button, cancel and dismiss callbacks do nothing, so the screen stays open until the
     * right button is pressed.
     */
    override fun clickLeft() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_sixmin_stepthree
    }

    override fun onCancle() {
    }

    override fun onDismiss() {
    }


}
