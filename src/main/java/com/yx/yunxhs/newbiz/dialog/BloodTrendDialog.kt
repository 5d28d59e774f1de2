/*
 * Bottom dialog that shows a patient's blood trend as a line chart, with a week tab and a month
 * tab. newInstance puts the patient id into the fragment arguments, and initView reads it back
 * when the view is built. Each tab click sends a BloodSuggerTrendReq with type 0 (week) or 1
 * (month) through CardModel.BloodTrend. resetData registers the single observer that redraws the
 * chart from getbloodTrendRes, then loads the week data once. The view must be wired before
 * resetData runs, because the observer uses the chart field.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.card.data.BloodSuggerTrendReq
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.utils.LineChartUtils

class BloodTrendDialog : BaseDialogFragment() {
    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        /**
         * Argument key under which newInstance stores the patient id and initView reads it back.
         */
        private const val NORMAL_DIALOG_CONFIG_PATIENTID = "patientId"

        /**
         * 新建Gravity为BOTTOM的弹框
         */
        @JvmStatic
        fun newInstance(patientId: String): BloodTrendDialog {
            // Keeping the id in the arguments Bundle, not a field, lets the fragment read it again
            // after the system recreates it.
            val fragment = BloodTrendDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_PATIENTID, patientId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun outSize() {
        // Lets the back press cancel the dialog, which reaches onCancel below and the listener's
        // onCancle.
        this.isCancelable = true
    }

    /**
     * Told about dismiss and cancel, after the base fragment has handled them.
     */
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    /**
     * Stays null until initView finds the chart view; the observer in resetData force-unwraps it
     * on the no-data path.
     */
    var chart: MyLineChart? = null
    /**
     * 展示的方法
     */
    fun show(manager: FragmentManager) {
        // Showing an already visible dialog is skipped, and any exception from show is printed
        // instead of thrown.
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var patientId: String? = null
    override val layoutId = R.layout.dialog_dialog_trend
    /**
     * Scoped to this fragment, so both tab clicks and resetData share one model and one result
     * LiveData.
     */
    private val cardModel: CardModel by viewModels()

    private fun initView(rootView: View?) {
        if (rootView == null) return
        try {
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            chart = rootView.findViewById(R.id.chart)
            val tvChartWeekB = rootView.findViewById<TextView>(R.id.tvChartWeekB)
            val tvChartMonthB = rootView.findViewById<TextView>(R.id.tvChartMonthB)
            // Null when no id was passed; requests then carry a null patient id.
            patientId = arguments?.getString(NORMAL_DIALOG_CONFIG_PATIENTID)
            tvCancel.setOnClickListener {
                dismiss()
            }
            // Week starts selected to match the type 0 request that resetData sends.
            tvChartWeekB.isSelected = true
            tvChartMonthB.setOnClickListener {
                tvChartWeekB.isSelected = false
                tvChartMonthB.isSelected = true
                // Each click builds a new request; type 1 asks for month data, and the observer
                // redraws the chart when the result arrives.
                var req = BloodSuggerTrendReq()
                req.setPatientId(patientId)
                req.setType(1)
                cardModel.BloodTrend(req)
            }
            tvChartWeekB.setOnClickListener {
                tvChartWeekB.isSelected = true
                tvChartMonthB.isSelected = false
                var req = BloodSuggerTrendReq()
                req.setPatientId(patientId)
                req.setType(0)
                cardModel.BloodTrend(req)
            }

            // Set before any data arrives, so the empty chart shows the no-data text.
            chart!!.setNoDataText("暂无数据")
            resetData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resetData() {
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        cardModel.getbloodTrendRes().observe(this, Observer {
            // A null result empties the chart and resets its setup before showing the no-data text
            // again.
            if (it == null) {
                chart!!.clear()
                LineChartUtils.initChart(chart!!)
                chart!!.setNoDataText("暂无数据")
            } else {
                if (chart != null) {

                    LineChartUtils.initChart(chart!!)
                    // high, x, low and pulse are force-unwrapped, so a result missing any of them
                    // throws inside the observer.
                    LineChartUtils.setData3(
                        chart!!,
                        it.high!!,
                        it.x!!,
                        it.low!!,
                        it.pulse!!,
                        true,
                        true,
                        true
                    )
                }
            }
        }

        )

        // Initial load uses type 0, the week range, matching the preselected week tab.
        var req = BloodSuggerTrendReq()
        req.setPatientId(patientId)
        req.setType(0)
        cardModel.BloodTrend(req)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }
}
