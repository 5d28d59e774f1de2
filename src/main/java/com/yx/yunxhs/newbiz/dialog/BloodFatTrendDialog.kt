/*
 * Shows a patient's blood-fat trend data as two line charts in a bottom dialog. The patient id
 * comes in through newInstance arguments. initView binds the views, reads the id and wires two
 * range buttons, then resetData attaches an observer to CardModel.bloodFatTrendRes and sends the
 * first request. Each button sends a new request with a different type, and every result reaches
 * that one observer, which redraws both charts. Dismiss and cancel events go to an optional
 * listener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.os.Bundle
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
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

class BloodFatTrendDialog : BaseDialogFragment() {
    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * The generated setter gets another JVM name because it would otherwise clash with the
     * explicit setOnNormalDialogListener below, which has the same signature.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }
    /**
     * Both charts stay null until initView binds them, and only the observer in resetData draws
     * them.
     */
    var pressureTrendBarTopChart: MyLineChart? = null
    var pressureTrendBarBottomChart: MyLineChart? = null
    var chart: MyLineChart? = null

    var patientId: String? = null
    /**
     * The model is scoped to this fragment, so the button handlers and the observer share it:
     * requests go in through getBloodFatTrend and results come out through bloodFatTrendRes.
     */
    private val cardModel by viewModels<CardModel>()

    companion object {
        private const val NORMAL_DIALOG_CONFIG_PATIENTID = "patientId"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"

        @JvmStatic
        fun newInstance(patientId: String): BloodFatTrendDialog {
            val dialog = BloodFatTrendDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_PATIENTID, patientId)
            dialog.arguments = args
            return dialog
        }

    }


    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.dialog_bloodsugger_trend

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * Must run after the chart fields are bound, which is why initView calls it last. The observer
     * follows this fragment's lifecycle and also handles the results requested by the range
     * buttons.
     */
    fun resetData() {
        cardModel.bloodFatTrendRes.observe(this, Observer {
            if (it != null) {
                val x = it.x
                val tcho = it.tcho
                val tg = it.tg
                val ldlC = it.ldlC
                val hdlC = it.hdlC
                // The top chart plots tcho and tg against the shared x values, and the bottom
                // chart plots ldlC and hdlC, each pair with its own two colours.
                if (pressureTrendBarTopChart != null) {
                    //初始化z折线图
                    LineChartUtils.initChart(pressureTrendBarTopChart!!)
                    LineChartUtils.setData4(
                        pressureTrendBarTopChart!!,
                        x!!, tcho!!, tg!!,
                        true, true, "#00C586", "#43C4FE"
                    )
                } else {
                    pressureTrendBarTopChart?.clear()
                    LineChartUtils.initChart(pressureTrendBarTopChart!!)
                    pressureTrendBarTopChart?.setNoDataText("暂无数据")
                }

                if (pressureTrendBarBottomChart != null) {
                    //初始化z折线图
                    LineChartUtils.initChart(pressureTrendBarBottomChart!!)
                    LineChartUtils.setData4(
                        pressureTrendBarBottomChart!!,
                        x!!, ldlC!!, hdlC!!,
                        true, true, "#FFAB61", "#FDD023"
                    )
                } else {
                    pressureTrendBarBottomChart?.clear()
                    LineChartUtils.initChart(pressureTrendBarBottomChart!!)
                    pressureTrendBarBottomChart?.setNoDataText("暂无数据")
                }
            } else {
                pressureTrendBarBottomChart?.clear()
                pressureTrendBarTopChart?.clear()
            }
        })

        // The first request uses type 2, the same type that the preselected tvChartWeekB sends, so
        // the highlighted button matches the data.
        val reqB = BloodSuggerTrendReq()
        reqB.patientId = patientId
        reqB.type = 2
        cardModel.getBloodFatTrend(reqB)
    }

    override fun outSize() {
        isCancelable = true
    }

    private fun initView(rootView: View?) {
        if (rootView == null)
            return

        // If any step throws, the exception is printed and the remaining setup is skipped,
        // including the initial load.
        try {
            chart = rootView!!.findViewById(R.id.AerobicTrainingAndAnaerobicTrainingBarChart)
            val ivClose: TextView = rootView.findViewById(R.id.tvCancel)
            pressureTrendBarTopChart = rootView.findViewById(R.id.PressureTrendBarTopChart)
            pressureTrendBarBottomChart = rootView.findViewById(R.id.PressureTrendBarBottomChart)
            val tvChartWeekB: TextView = rootView.findViewById(R.id.tvChartWeekB)
            val tvChartMonthB: TextView = rootView.findViewById(R.id.tvChartMonthB)



            pressureTrendBarTopChart?.setNoDataText("暂无数据")
            pressureTrendBarBottomChart?.setNoDataText("暂无数据")

            // Read before resetData runs, so the first request already carries the id; a missing
            // argument leaves it null.
            patientId = arguments?.getString(NORMAL_DIALOG_CONFIG_PATIENTID)

            tvChartWeekB.isSelected = true

            // The two buttons act as a toggle: each one clears the other's selection, then
            // requests type 2 or type 3 from the same model.
            tvChartWeekB.setOnClickListener {
                tvChartMonthB.isSelected = false
                tvChartWeekB.isSelected = true
                val req = BloodSuggerTrendReq()
                req.patientId = patientId
                req.type = 2
                cardModel.getBloodFatTrend(req)
            }
            tvChartMonthB.setOnClickListener {
                tvChartWeekB.isSelected = false
                tvChartMonthB.isSelected = true
                val req = BloodSuggerTrendReq()
                req.patientId = patientId
                req.type = 3
                cardModel.getBloodFatTrend(req)
            }
            ivClose.setOnClickListener { dismiss() }


            resetData()


        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * Returns early if the dialog is already visible. A failed show, for example after the host's
     * state is saved, is only printed.
     */
    fun show(manager: FragmentManager) {
        if (isVisible) {
            return
        }
        try {
            super.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onNormalDialogListener != null)
            onNormalDialogListener!!.onDismiss()
    }

    /**
     * The button only dismisses, so this runs only on a user cancel. A dismiss follows a cancel,
     * so the listener can get onCancle and then onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onNormalDialogListener != null)
            onNormalDialogListener!!.onCancle()
    }
}
