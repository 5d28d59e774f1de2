/*
 * Shows a bottom dialog with a line chart of one patient's temperature or weight trend.
 * newInstance puts the patient id and type into the fragment arguments. initViewWithRoot hands off
 * to initView, which reads those arguments back, sets the title, label and chart style for the
 * type, and then calls resetData. resetData observes the matching LiveData on the view model,
 * starts the request, and passes each non-null result to LineChartUtils.setDataOne. Dismiss and
 * cancel events are passed on to the optional listener.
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
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.TemAndWeightModel
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.TemTrend
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.TrendBean
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.data.WeightTrend
import com.yx.yunxhs.newbiz.utils.LineChartUtils

class TemAndWeightTrendDialog : BaseDialogFragment() {

    /**
     * The viewModels() delegate scopes this model to this fragment, so its LiveData lasts as long
     * as the dialog.
     */
    private val temAndWeightModel: TemAndWeightModel by viewModels()
    /**
     * initView overwrites this from the arguments, so a value set directly before showing is
     * replaced.
     */
    var patientId: String? = null

    // 0 shows the temperature trend, anything else the weight trend
    var type: Int? = null

    /**
     * Without the renamed setter, the property's generated JVM setter would clash with the
     * explicit setOnNormalDialogListener below.
     */
    @set:JvmName("onNormalDialogListener")
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    fun setOnNormalDialogListener(listener: OnNormalContentDialogListener?) {
        onNormalDialogListener = listener
    }

    override val layoutId: Int = R.layout.dialog_temandweight_trend

    fun show(manager: FragmentManager) {
        // Skips the call while the dialog is already visible, and any exception thrown by show is
        // printed and swallowed.
        if (isVisible) return
        try {
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stays null until initView finds the view, so resetData must run after initView or its
     * chart!! throws.
     */
    var chart: MyLineChart? = null


    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    fun resetData() {
        // Only patientId is filled in, and the same request bean is used for either trend.
        val trendBean = TrendBean()
        trendBean.patientId = patientId
        if (type == 0) {
            // The observer is registered before the request below, with the fragment as lifecycle
            // owner, so the result is delivered while the fragment is active.
            temAndWeightModel.temTrend.observe(this, object : Observer<TemTrend?> {
                override fun onChanged(temTrend: TemTrend?) {
                    if (temTrend != null) {
                        // An empty x list shows the no-data text instead, and temperature must be
                        // non-null here or the !! throws.
                        if (!temTrend!!.x!!.isEmpty()) {
                            LineChartUtils.setDataOne(
                                chart!!,
                                temTrend!!.temperature!!,
                                temTrend!!.x!!,
                                "#00c586",
                                true
                            )
                        } else {
                            chart?.setNoDataText("暂无数据")
                        }
                    }
                }
            })
            temAndWeightModel.getTemTrend(trendBean)

        } else {
            temAndWeightModel.weightTrend.observe(this, object : Observer<WeightTrend?> {
                override fun onChanged(weightTrend: WeightTrend?) {
                    if (weightTrend != null) {
                        // Same handling as the temperature branch, except the y values come from
                        // weight.
                        if (!weightTrend!!.x!!.isEmpty()) {
                            LineChartUtils.setDataOne(
                                chart!!,
                                weightTrend!!.weight!!,
                                weightTrend!!.x!!,
                                "#00c586",
                                true
                            )
                        } else {
                            chart?.setNoDataText("暂无数据")
                        }
                    }
                }
            })
            temAndWeightModel.getWeightTrend(trendBean)

        }


    }

    /**
     * Wrap-content height together with bottom gravity places the dialog at the bottom of the
     * screen.
     */
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override var mGravity: Int = Gravity.BOTTOM

    override fun outSize() {
        // Lets back press or an outside touch cancel the dialog, which then triggers onCancel.
        setCancelable(true)
    }


    private fun initView(rootView: View?) {
        if (rootView == null) return
        // Any exception during setup is printed and swallowed, so the dialog stays open with
        // whatever parts were already set up.
        try {
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            val tvNormal = rootView.findViewById<TextView>(R.id.tvBottom)
            chart = rootView.findViewById<MyLineChart>(R.id.chart)
            val tvTitle = rootView.findViewById<TextView>(com.veltatix.xlib.R.id.tvTitle)
            patientId = arguments?.getString(NORMAL_DIALOG_CONFIG_PATIENTID)
            // A missing type defaults to -1, which takes the weight branch, because only 0 selects
            // temperature.
            type = arguments?.getInt(NORMAL_DIALOG_CONFIG_TYPE, -1)
            if (type == 0) {
                tvTitle.setText("体温趋势")
                tvNormal.setText("体温")
                LineChartUtils.initChartTem(chart!!)
            } else {
                tvTitle.setText("体重趋势")
                tvNormal.setText("体重")
                LineChartUtils.initChartOne(chart!!)
            }
            // Shows this placeholder until the observer delivers data.
            chart!!.setNoDataText("暂无数据")
            tvCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }

            })
            resetData()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A cancel also ends in a dismiss, so the listener gets onCancle followed by onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    companion object {
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        private const val NORMAL_DIALOG_CONFIG_PATIENTID = "patientId"

        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        private const val NORMAL_DIALOG_CONFIG_TYPE = "type"


        /**
         * @param patientId patient whose trend is shown
         * @param type      0 for temperature, anything else for weight
         */
        @JvmStatic
        fun newInstance(
            patientId: String,
            type: Int
        ): TemAndWeightTrendDialog {
            val fragment = TemAndWeightTrendDialog()
            val bundle = Bundle()
            // The values are stored in arguments so they survive fragment recreation; initView
            // reads them back using the same keys.
            bundle.putString(NORMAL_DIALOG_CONFIG_PATIENTID, patientId)
            bundle.putInt(NORMAL_DIALOG_CONFIG_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
