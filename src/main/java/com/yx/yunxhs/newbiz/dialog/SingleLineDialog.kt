/*
 * A dialog fragment that draws one line chart of either diet or drink trend data for a patient.
 * newInstance packs the patient id, texts, flag and optional bounds into the arguments Bundle, and
 * initView reads them back once the base class supplies the root view. initView then wires the
 * cancel and two period buttons and calls resetData. resetData registers observers on the
 * CardModel trend LiveData and sends the first request; later button clicks go through getData.
 * The flag selects the data source: 0 means diet, any other value means drink.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.charts.MyLineChart
import com.yx.yunxhs.newbiz.activity.card.data.BloodSuggerTrendReq
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.data.DietTrendReq
import com.yx.yunxhs.newbiz.activity.card.data.DietTrendRes
import com.yx.yunxhs.newbiz.activity.card.data.DrinkTrendRes
import com.yx.yunxhs.newbiz.utils.LineChartUtils

/**
 * 类描述：单一折线图弹窗
 */
class SingleLineDialog : BaseDialogFragment() {


    companion object {

        //标题内容
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"
        //左侧标题
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"
        //右侧标题
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"
        //提示内容
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"
        //下面内容
        private const val NORMAL_DIALOG_CONFIG_BOTTOMDES = "bottomDes"

        /**
         * The max and min bounds are kept as nullable strings. resetData converts them to floats,
         * and only when both are present.
         */
        private const val NORMAL_DIALOG_CONFIG_MAX = "max"

        private const val NORMAL_DIALOG_CONFIG_MIN = "min"

        private const val NORMAL_DIALOG_CONFIG_PATIENTID = "patientId"

        /**
         * 创建弹窗实例
         */
        @JvmStatic
        fun newInstance(
            patientId: String,
            title: String,
            bottomDes: String,
            flag: Int,
            max: String?,
            min: String?
        ): SingleLineDialog {
            // Fields are not set here; initView restores them from the Bundle, so they also come
            // back when the fragment is recreated.
            val singleLineDialog = SingleLineDialog()
            val bundle = Bundle()
            bundle.putString(NORMAL_DIALOG_CONFIG_PATIENTID, patientId)
            bundle.putString(NORMAL_DIALOG_CONFIG_TITLE, title)
            bundle.putString(NORMAL_DIALOG_CONFIG_BOTTOMDES, bottomDes)
            bundle.putString(NORMAL_DIALOG_CONFIG_MAX, max)
            bundle.putString(NORMAL_DIALOG_CONFIG_MIN, min)
            // The flag is stored under a literal key rather than a constant, and initView reads it
            // back with the same literal.
            bundle.putInt("flag", flag)
            singleLineDialog.arguments = bundle
            return singleLineDialog
        }

    }

    /**
     * All four stay null until initView copies them from the arguments; getData and resetData read
     * them afterwards.
     */
    var patientId: String? = null
    var flag: Int? = null
    var max: String? = null
    var min: String? = null

    /**
     * 注释说明 显示 fragment
     *
     * @param manager
     */
    fun show(manager: FragmentManager) {
        // Returns early when the dialog is already visible, so a second transaction is not added.
        // Any exception from the transaction is printed rather than rethrown.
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
     * x,y轴, 上下左右
     */
    override var mGravity = Gravity.BOTTOM

    /**
     * 设置自定义高度
     */
    override var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 注释说明 加载布局
     */
    override val layoutId: Int = R.layout.dialog_bloodfat_trend


    /**
     * The base class calls this with the inflated layout; all binding is delegated to initView.
     */
    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * Set in initView; each observer checks it, or uses safe calls on it, before drawing.
     */
    var chart: MyLineChart? = null

    /**
     * 卡片数据 ViewModel
     */
    private val cardModel: CardModel by viewModels()


    /**
     * 注释说明 刷新数据
     */
    fun resetData() {
        // Observers are bound to this fragment's lifecycle. resetData is called once from
        // initView, so each LiveData gets one observer.
        cardModel.dietTrend.observe(this, object : Observer<DietTrendRes?> {
            override fun onChanged(dietTrendResponValue: DietTrendRes?) {
                if (null != dietTrendResponValue) {
                    var legendDatas = dietTrendResponValue.x
                    var lineOrangeDatas = dietTrendResponValue.value
                    if (chart != null) {
                        // Limit lines are drawn only when both bounds exist. For example, min
                        // "3.9" and max "6.1" become 3.9F and 6.1F. If either bound is missing,
                        // the plain single-line setup is used.
                        if (min != null && max != null) {
                            LineChartUtils.initChartDietLimit(
                                chart!!,
                                min!!.toFloat(),
                                max!!.toFloat()
                            )
                        } else {
                            LineChartUtils.initChartOne(chart!!)
                        }
                        // The response's x list becomes the axis labels and value becomes the
                        // series, drawn in the fixed colour passed here.
                        LineChartUtils.setDataOne(
                            chart!!,
                            lineOrangeDatas!!,
                            legendDatas!!,
                            "#00C586",
                            true
                        )
                    }
                } else {
                    // A null response clears the chart and restores the no-data text.
                    chart?.clear();
                    LineChartUtils.initChart(chart!!)
                    chart?.setNoDataText("暂无数据")
                }
            }
        })

        cardModel.drinkTrend.observe(this, object : Observer<DrinkTrendRes?> {
            override fun onChanged(dietTrendResponValue: DrinkTrendRes?) {
                if (null != dietTrendResponValue) {
                    var legendDatas = dietTrendResponValue!!.x
                    var lineOrangeDatas = dietTrendResponValue!!.value
                    if (chart != null) {
                        // The drink chart takes its upper bound from the response's target, with
                        // -1F as the lower bound. For example, a target of 2000 gives the bounds
                        // (-1F, 2000F).
                        if (dietTrendResponValue.target != null) {
                            LineChartUtils.initChartDietLimit(
                                chart!!,
                                -1F,
                                dietTrendResponValue.target!!.toFloat()
                            )
                        } else {
                            LineChartUtils.initChartOne(chart!!)
                        }
                        LineChartUtils.setDataOne(
                            chart!!,
                            lineOrangeDatas!!,
                            legendDatas!!,
                            "#00C586",
                            true
                        )
                    }
                } else {
                    chart?.clear();
                    LineChartUtils.initChart(chart!!)
                    chart?.setNoDataText("暂无数据")
                }
            }
        })

        // The first request always uses type 1, which matches the first period button being
        // selected by default. Both branches build a DietTrendReq; only the model method differs.
        if (flag != null && flag == 0) {
            var reqLiver = DietTrendReq()
            reqLiver.patientId = patientId
            reqLiver.type = 1
            cardModel.DietTrend(reqLiver)
        } else {
            var reqDrink = DietTrendReq()
            reqDrink.patientId = patientId
            reqDrink.type = 1
            cardModel.DrinkTrend(reqDrink)
        }
    }


    override fun outSize() {
        // Lets the dialog be dismissed by cancel gestures.
        setCancelable(true)
    }

    private fun initView(rootView: View?) {
        // Without a root view nothing is bound and no request is sent.
        if (rootView == null) return
        try {
            val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
            chart = rootView.findViewById<MyLineChart>(R.id.chart)
            val tvChartWeekB = rootView.findViewById<TextView>(R.id.tvChartWeekB)
            val tvChartMonthB = rootView.findViewById<TextView>(R.id.tvChartMonthB)
            val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
            val tvHealthHigh = rootView.findViewById<TextView>(R.id.tvHealthHigh)
            val llBloodOrange = rootView.findViewById<LinearLayout>(R.id.llBloodOrange)

            // Hides the llBloodOrange section of the shared layout.
            llBloodOrange.setVisibility(View.GONE)
            chart!!.setNoDataText("暂无数据")

            patientId = arguments?.getString(NORMAL_DIALOG_CONFIG_PATIENTID)

            var mTitleText = arguments?.getString(NORMAL_DIALOG_CONFIG_TITLE)
            var mBottomDes = arguments?.getString(NORMAL_DIALOG_CONFIG_BOTTOMDES)
            // Bundle.getInt returns 0 when the key is absent, so missing arguments with a Bundle
            // present select the diet branch. Null arguments leave flag null, which selects the
            // drink branch.
            flag = arguments?.getInt("flag")
            max = arguments?.getString(NORMAL_DIALOG_CONFIG_MAX)
            min = arguments?.getString(NORMAL_DIALOG_CONFIG_MIN)

            tvTitle.setText(mTitleText)
            tvHealthHigh.setText(mBottomDes)

            tvChartWeekB.setText("一月内")
            tvChartMonthB.setText("三月内")
            LogUtils.i(">>>>>>>>>>>" + mTitleText + ">>>>>>>>>>>>>" + mBottomDes)
            //血糖
            var reqBlood = BloodSuggerTrendReq();
            reqBlood.patientId = patientId
            //取消
            tvCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@SingleLineDialog.dismiss()
                }
            })
            // The first period starts selected, so its highlight agrees with the type 1 request
            // made in resetData.
            tvChartWeekB.isSelected = true
            tvChartMonthB.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    tvChartWeekB.isSelected = false
                    tvChartMonthB.isSelected = true
                    // Type 2 requests the second period. The results arrive through the observers
                    // that resetData registered.
                    getData(2)
                }
            })

            tvChartWeekB.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    tvChartWeekB.isSelected = true
                    tvChartMonthB.isSelected = false
                    getData(1)
                }
            })
            //数据刷新
            resetData()
        } catch (e: Exception) {
            // Any exception during binding is printed. Views bound before the failure keep
            // whatever state they had.
            e.printStackTrace()
        }
    }

    /**
     * Repeats resetData's request with the given period type. It relies on the observers that
     * resetData registered, so it has no visible effect before initView has run.
     */
    fun getData(type: Int) {
        var mType = type
        if (flag != null && flag == 0) {
            var reqLiver = DietTrendReq()
            reqLiver.patientId = patientId
            reqLiver.type = mType
            cardModel.DietTrend(reqLiver)
        } else {
            var reqDrink = DietTrendReq()
            reqDrink.patientId = patientId
            reqDrink.type = mType
            cardModel.DrinkTrend(reqDrink)
        }
    }

    /**
     * Set by the caller; it receives the dismiss and cancel callbacks forwarded below.
     */
    var onNormalDialogListener: OnNormalContentDialogListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is notified after the base class has handled the dismissal.
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancel is forwarded through the listener's onCancle method.
        onNormalDialogListener?.onCancle()
    }

}
