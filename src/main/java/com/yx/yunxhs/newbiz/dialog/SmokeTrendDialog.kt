/*
 * Shows a bottom dialog with a line chart of one patient's smoking trend, with week and month
 * tabs. newInstance puts the patient id into the arguments. The base class calls initViewWithRoot,
 * which binds the views and reads that id back. It then calls resetData, which registers an
 * observer on smokeModel.smokeTrendRes and asks for the week data. Each tab click sends a new
 * SmokeTrendReq through getData, and the chart is redrawn only when the observer fires. Dismiss
 * and cancel events are passed on to the optional listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.card.smoke.data.SmokeModel
import com.yx.yunxhs.newbiz.activity.card.smoke.data.SmokeTrendReq
import com.yx.yunxhs.newbiz.utils.LineChartUtils

/**
 * 吸烟趋势 dialog
 */
class SmokeTrendDialog : BaseDialogFragment() {
    /**
     * Fragment-scoped view model whose smokeTrendRes LiveData is the only source of chart data.
     */
    private val smokeModel: SmokeModel by viewModels()
    /**
     * Renaming the generated setter for the JVM keeps it from clashing with the explicit
     * setOnNormalDialogListener method below, which has the same signature.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }
    /**
     * Assigned in initView; the observer in resetData dereferences it with !!, so it must be set
     * before any result arrives.
     */
    var chart:MyLineChart? = null
    var patientId: String? = null
    var type: Int? = null
    override val layoutId: Int = R.layout.dialog_smoke_trend

    override var mGravity: Int = Gravity.BOTTOM

    /**
     * Does nothing while already visible; exceptions thrown by the fragment transaction are
     * printed instead of propagated.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The tab listeners use 1 for week and 2 for month. Nothing is returned here; the chart
     * changes only when smokeTrendRes emits to the observer.
     */
    fun getData(type: Int) {
        val req = SmokeTrendReq()
        req.patientId=patientId
        req.type= type
        smokeModel.getSmokeTrend(req)
    }

    fun resetData() {
        chart?.noDataText = "暂无数据"
        // Uses the fragment as the lifecycle owner. A null emission leaves the chart empty with
        // the placeholder text.
        smokeModel.smokeTrendRes.observe(this) { it ->
            it?.let {
                // An optional target value is converted to Float for the chart setup; otherwise
                // null is passed.
                if (it.targetValue != null)
                    LineChartUtils.initChartSmoke(chart!!,it.targetValue!!.toFloat())
                else LineChartUtils.initChartSmoke(chart!!,null)

                // Draws the single green series; value and x are asserted non-null, so a response
                // missing either throws inside the observer.
                LineChartUtils.setDataOne(chart!!,it.value!!,it.x!!,"#00c586",false)
            } ?: run {
                chart?.noDataText = "暂无数据"
            }
        }
        // The first load requests type 1 so it matches the week tab selected in initView.
        getData(1)
    }

    override var mHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun outSize() {
        isCancelable = true
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * ui
     */
    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            val tvBottom = rootView.findViewById<TextView>(R.id.tvBottom)
            val chartWeek = rootView.findViewById<TextView>(R.id.tvChartWeekB)
            val chartMonth = rootView.findViewById<TextView>(R.id.tvChartMonthB)
            chart = rootView.findViewById(R.id.chart)
            // Null if the dialog was created without going through newInstance.
            patientId = arguments?.getString(NORMAL_DIALOG_CONFIG_PATIENTID)

            // Week starts selected; each tab click flips both selection states before requesting
            // its range.
            chartWeek.isSelected=true
            chartMonth.setOnClickListener {
                chartWeek.isSelected=false
                chartMonth.isSelected=true
                getData(2)
            }
            chartWeek.setOnClickListener {
                chartWeek.isSelected=true
                chartMonth.isSelected=false
                getData(1)
            }

            chart!!.noDataText = "暂无数据"
            tvCancel.setOnClickListener { v: View? -> dismiss() }

            // Runs last, so chart and patientId are already assigned when the observer and the
            // first request are set up.
            resetData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onDismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null) {
            onNormalDialogListener!!.onCancle()
        }
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_TYPE = "type"
        private const val NORMAL_DIALOG_CONFIG_PATIENTID = "patientId"

        @JvmStatic
        fun newInstance(
            patientId: String,
        ): SmokeTrendDialog {
            val dialog = SmokeTrendDialog()
            val bundle = Bundle()
            bundle.putString(NORMAL_DIALOG_CONFIG_PATIENTID, patientId)
            dialog.setArguments(bundle)
            return dialog
        }
    }
}
