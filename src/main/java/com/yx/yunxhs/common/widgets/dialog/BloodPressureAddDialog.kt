/*
 * Bottom sheet dialog that collects three typed readings and hands them, with a timestamp, to a
 * callback supplied by the caller. initData wires the views. On submit, the fields are checked in
 * order (high, low, pulse), and the first empty one shows a toast and stops the submit. Cancel and
 * taps on the outer root close the sheet, while the inner container swallows its own taps. After a
 * valid submit the dialog stays open until the callback runs the dismiss function it is given.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.common.utils.Utils

/**
 * Bottom sheet that collects high pressure, low pressure and pulse. Instances come from
 * newInstance().
 */
class BloodPressureAddDialog : BaseDialogFragment() {

    /**
     * Arguments are the timestamp in millis as a string, then high, low and pulse, then a function
     * that dismisses this dialog. It is lateinit, so setClickListener must be called before submit
     * is tapped.
     */
    private lateinit var listener: (String, String, String, String, onHideDialogByParent: () -> Unit) -> Unit
    var leftText = "内服"
    var leftType = "1"
    /**
     * Stays 0 until initView stamps it.
     */
    var currentTimeMillis: Long = 0L

    companion object {
        @JvmStatic
        fun newInstance(): BloodPressureAddDialog {
            val args = Bundle()
            val fragment = BloodPressureAddDialog()
            fragment.arguments = args
            return fragment
        }
    }


    private var currentSelect = 0
    fun setClickListener(listener: (id: String, date: String, time: String, strength: String, onHideDialogByParent: () -> Unit) -> Unit) {
        this.listener = listener
    }

    /**
     * Does nothing if the dialog is already visible. Exceptions thrown by show are printed, not
     * rethrown.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            // DrugCycleSelectDialog uses this same tag.
            this.show(manager, "AddRecordSelectDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override val layoutId: Int = R.layout.dialog_bottom_blood_pressure_add

    override var mGravity: Int = Gravity.BOTTOM

    override var mHeight = FrameLayout.LayoutParams.MATCH_PARENT

    override fun initData() {
        initView()
    }

    override fun initViewWithRoot(rootView: View?) {

    }

    private fun initView() {
        try {
            initArgs()

            requireView().findViewById<RadiusTextView>(R.id.buttonSubmite).setOnClickListener {
                // Ignores the tap when Utils.isFastClick reports a rapid repeat.
                if (Utils.isFastClick()) return@setOnClickListener
                if (listener != null) {
                    val textDetailHighPressure =
                        requireView().findViewById<EditText>(R.id.textDetailHighPressure).text.toString()


                    if (TextUtils.isEmpty(textDetailHighPressure)) {
                        ToastNewUtils.showToast("请输入高压(mmHg)")
                        return@setOnClickListener
                    }
                    val textDetailLowPressure =
                        requireView().findViewById<EditText>(R.id.textDetailLowPressure).text.toString()

                    if (TextUtils.isEmpty(textDetailLowPressure)) {
                        ToastNewUtils.showToast("请输入低压(mmHg)")


                        return@setOnClickListener
                    }
                    val textDetailRate =
                        requireView().findViewById<EditText>(R.id.textDetailRate).text.toString()

                    if (TextUtils.isEmpty(textDetailRate)) {
                        ToastNewUtils.showToast("请输入脉搏(次/分钟)")


                        return@setOnClickListener
                    }

                    // The caller decides whether to close the dialog. Calling the last lambda
                    // dismisses it; not calling it leaves the entered values on screen.
                    listener.invoke(
                        currentTimeMillis.toString(),
                        textDetailHighPressure,
                        textDetailLowPressure,
                        textDetailRate,
                        {
                            dismiss()
                        })
                }
            }
            requireView().findViewById<TextView>(R.id.textCancel).setOnClickListener {
                this@BloodPressureAddDialog.dismiss()
            }
            // A tap on the root closes the sheet. The empty listener on llDialogContainer below
            // consumes taps on the content, so only taps outside the content reach this listener.
            requireView().findViewById<LinearLayout>(R.id.llDialogRoot).setOnClickListener {
                this@BloodPressureAddDialog.dismiss()
            }

            // 拦截内容区域的点击，避免触发外层的关闭
            requireView().findViewById<LinearLayout>(R.id.llDialogContainer)
                .setOnClickListener { }

            // Taken once, when the view is set up, not when submit is tapped. A sheet opened at
            // 10:00 and submitted at 10:05 sends the 10:00 value.
            currentTimeMillis = System.currentTimeMillis()

            requireView().findViewById<TextView>(R.id.textDetailDrugDate).run {
                this.text = TimeDataUtils.getFrindlyStringDay(currentTimeMillis)
            }

            requireView().findViewById<TextView>(R.id.textDetailDrugTime).run {
                // The date label takes the Long, but getFriendlyTime is given its decimal string
                // form.
                this.text = TimeDataUtils.getFriendlyTime(currentTimeMillis.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    private fun initArgs() {
    }

}
