/*
 * Shows a bottom-anchored dialog with a blood sugar trend line chart for one patient, switchable
 * between week and month. newInstance stores the patient id in the arguments. initViewWithRoot
 * passes the root view to initView, which reads that id, wires the cancel button and the two tabs,
 * then calls resetData. resetData subscribes to cardModel.bloodSuggerTrendRes and requests type 0;
 * each tab click resends a request with type 1 or 0, and the same observer redraws the chart.
 * Dismiss and cancel events go to an optional listener.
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
import com.google.gson.Gson
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.card.data.BloodSuggerTrendReq
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.utils.LineChartUtils

/**
 *血糖趋势
 */
class BloodSuggerTrendDialog : BaseDialogFragment(){
    /**
     * Scoped to this fragment by viewModels, so the observer in resetData and the tab click
     * handlers share one instance and one result stream.
     */
    private val cardModel: CardModel by viewModels()
    /**
     * Stays null until initView finds it in the inflated layout; resetData draws into it, so
     * initView must run first.
     */
    var chart: MyLineChart? = null
    override var mGravity = Gravity.BOTTOM
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    override val layoutId = R.layout.dialog_bloodfat_trend
    /**
     * Renames the property setter on the JVM so it does not clash with setOnNormalDialogListener
     * below, which has the same signature.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }
    /**
     * initView overwrites this from the arguments, so a value assigned before the dialog is shown
     * is replaced.
     */
    var patientId: String? = null

    companion object {
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_PATIENTID = "patientId"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        @JvmStatic
        fun newInstance(patientId: String): BloodSuggerTrendDialog {
            val fragment = BloodSuggerTrendDialog()
            val args = Bundle()
            args.putString(NORMAL_DIALOG_CONFIG_PATIENTID, patientId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns early if the dialog is already visible, so a second call does nothing. Exceptions
     * from show are printed and swallowed, so the caller keeps running.
     */
    fun show(manager: FragmentManager) {
        if (this.isVisible) {
            return
        }
        try {
            this.show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }


    fun resetData() {
        // Bound to the fragment's lifecycle. It receives every later result, including those
        // requested by the week and month tabs.
        cardModel.bloodSuggerTrendRes.observe(this, Observer {
            if (it != null) {
                var json = Gson()

                var x = it.x
                var key1 = it.trend?.key1
                var key3 = it.trend?.key3
                chart?.let { it1 ->
                    LineChartUtils.initChart(it1)
                    // With both series present, key1 is drawn green and key3 orange on one chart.
                    // With only one present, that series is drawn alone in its own colour. With
                    // neither, the chart is only initialised.
                    if (key1 != null && key3 != null) {
                        LineChartUtils.setDataHomeTwo(
                            it1,
                            x!!,
                            key1,
                            key3,
                            true,
                            true,
                            "#00C586",
                            "#FFB16D",
                            false
                        )
                    } else if (key1 != null) {
                        LineChartUtils.setDataSuggerOne(it1, key1, x!!, "#00C586", true, false)
                    } else if (key3 != null) {
                        LineChartUtils.setDataSuggerOne(it1, key3, x!!, "#FFB16D", true, false)
                    }
                }
            } else {
                // A null result wipes any earlier lines and leaves the chart showing its no-data
                // text.
                chart?.clear()
                LineChartUtils.initChart(chart!!)
                chart?.setNoDataText("暂无数据")
            }

        })
        // Type 0 matches the week tab, which initView marks selected before calling this.
        var param = BloodSuggerTrendReq()
        param?.patientId = this.patientId
        param?.type = 0
        cardModel?.BloodSuggerTrend(param)
    }

    /**
     * Setting isCancelable lets back press and outside touches cancel the dialog, which routes
     * through onCancel.
     */
    override fun outSize() {
        isCancelable = true
    }

    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            val tvCancel: TextView = rootView.findViewById(R.id.tvCancel)
            chart = rootView.findViewById(R.id.chart)
            val tvChartWeekB: TextView = rootView.findViewById(R.id.tvChartWeekB)
            val tvChartMonthB: TextView = rootView.findViewById(R.id.tvChartMonthB)
            val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
            tvTitle.text = "血糖趋势"
            chart!!.setNoDataText("暂无数据")
            patientId = arguments?.getString(NORMAL_DIALOG_CONFIG_PATIENTID)
            // Both tab listeners capture this one request object. Each click changes its type and
            // sends it again.
            var param = BloodSuggerTrendReq()
            param?.patientId = this.patientId
            tvCancel.setOnClickListener(View.OnClickListener {
                dismiss()
            })
            tvChartWeekB.isSelected = true
            tvChartMonthB.setOnClickListener(View.OnClickListener {
                tvChartWeekB.isSelected = false
                tvChartMonthB.isSelected = true
                param?.type = 1
                cardModel?.BloodSuggerTrend(param)
            })
            tvChartWeekB.setOnClickListener(View.OnClickListener {
                tvChartWeekB.isSelected = true
                tvChartMonthB.isSelected = false
                param?.type = 0
                cardModel?.BloodSuggerTrend(param)
            })
            resetData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The listener is told after the base class has finished its own dismiss handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (this.onNormalDialogListener != null) {
            this.onNormalDialogListener?.onDismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (this.onNormalDialogListener != null) {
            this.onNormalDialogListener?.onCancle()
        }
    }
}
