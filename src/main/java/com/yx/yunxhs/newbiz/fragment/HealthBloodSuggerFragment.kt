/*
 * Shows the latest blood sugar reading on a health card: a fixed device title and image, fasting
 * and after-meal values with up or down indicators, the reading time, and a suggestion text. Data
 * comes from the healthNewBean LiveData of a HomeViewModel scoped to this fragment, and the
 * observer in initData fills the views and keeps the full summary in a field. A global layout
 * listener on tvSuggest cuts the displayed summary to three lines and adds an orange "more" link.
 * Tapping that text, through the click listener set in getData on each onStart, opens a dialog
 * with the full stored summary.
 */
package com.yx.yunxhs.newbiz.fragment

import android.graphics.PointF
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.data.BloodSugarNew
import com.yx.yunxhs.biz.mine.data.HealthNewBean
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.utils.LogUtils
import com.yx.yunxhs.newbiz.widgets.AutoTextView

class HealthBloodSuggerFragment : BaseFragment() {
    var type = 0
    /**
     * viewModels() gives this fragment its own HomeViewModel instance, not one shared with the
     * hosting activity.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    var downPoint = PointF()
    /**
     * The title and image are fixed here; the readings only show up once the observer registered
     * in initData receives a bean.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvNoDataTitle).text = "星禾血糖仪 310"
        view.findViewById<ImageView>(R.id.ivCenterEcg).setImageResource(R.drawable.health_bloodsugger)
        initListener()
        initData()
    }

    private fun initListener() {
        requireView().findViewById<AutoTextView>(R.id.tvSuggest).getViewTreeObserver().addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val globalLayoutListener = NoOpGlobalLayoutListener
                val viewTreeObserver: ViewTreeObserver =
                    requireView().findViewById<AutoTextView>(R.id.tvSuggest).getViewTreeObserver()
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                // Cut the suggestion to three lines and append a "more" link
                if (requireView().findViewById<AutoTextView>(R.id.tvSuggest)!!.getLineCount() > 3){
                    val lineEnd = requireView().findViewById<AutoTextView>(R.id.tvSuggest)!!.getLayout().getLineEnd(2)
                    val s = requireView().findViewById<AutoTextView>(R.id.tvSuggest)!!.getText().subSequence(0,lineEnd - 4).toString() +
                            "...<font color='#ff6521'>更多</font>"
                    requireView().findViewById<AutoTextView>(R.id.tvSuggest)!!.setText(
                        Html.fromHtml(s)
                    )
                }
            }
        })
    }

    /**
     * Runs on every start, so the click listener is set again each time; the later one replaces
     * the earlier.
     */
    override fun onStart() {
        super.onStart()
        getData()
    }

    /**
     * Written by the observer and read only when tvSuggest is tapped, so the dialog always shows
     * the most recent full summary and never the cut-down text on screen.
     */
    var summary:String?=null
    fun getData() {
        requireView().findViewById<AutoTextView>(R.id.tvSuggest).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The four leading spaces indent the dialog body. If no data has arrived yet,
                // summary is null and the dialog shows only those spaces.
                var describe = "    " + (summary ?: "");
                var bloodPressureDescDialog =
                    BloodPressureDescDialog.newInstance("血糖提示", describe)
                // The dialog is hosted by this fragment's child fragment manager, so it is tied to
                // this fragment rather than to the activity.
                bloodPressureDescDialog.show(childFragmentManager)
            }
        })
    }

    private fun initData() {
        // viewLifecycleOwner stops updates once the view is destroyed, and LiveData sends the
        // latest value again when the view becomes active.
        homeViewModel.healthNewBean.observe(viewLifecycleOwner, object : Observer<HealthNewBean?> {
            override fun onChanged(bean: HealthNewBean?) {
                // If the bean or its bloodSugar is null, the views keep whatever they showed
                // before.
                if (bean != null) {
                    LogUtils.i(">>>>>>>>>>>>>>>>>")
                    var bloodSugar: BloodSugarNew? = bean.bloodSugar
                    if (bloodSugar != null) {
                        requireView().findViewById<TextView>(R.id.tvBloodSugarTime).setText(
                            bloodSugar.date + " " + bloodSugar.time
                        )
                        // Once a fasting value is present, the no-data placeholder is hidden and
                        // the value views are shown. No branch hides them again if a later bean
                        // has no fasting value.
                        if (bloodSugar.fasting != null) {
                            var ClKongNoData: ConstraintLayout = requireView().findViewById<ConstraintLayout>(R.id.ClKongNoData)
                            ClKongNoData.setVisibility(View.GONE)
                            var tvBloodSugarKong: TextView = requireView().findViewById<TextView>(R.id.tvBloodSugarKong)
                            tvBloodSugarKong.setVisibility(View.VISIBLE)
                            var tvBloodSugarKongData: TextView =
                                requireView().findViewById<TextView>(R.id.tvBloodSugarKongData)
                            tvBloodSugarKongData.setVisibility(View.VISIBLE)
                            var tvKongData: TextView = requireView().findViewById<TextView>(R.id.tvKongData)
                            tvKongData.setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.tvBloodSugarKong).setText(
                                bloodSugar.fasting.toString() + " "
                            )
                            // A flag of 1 shows the up arrow and any other non-null value shows
                            // the down arrow. A null flag leaves ivKong as it was.
                            if (bloodSugar.fastingFlag != null) {
                                var ivKong: ImageView = requireView().findViewById<ImageView>(R.id.ivKong)
                                ivKong.setVisibility(View.VISIBLE)
                                if (bloodSugar.fastingFlag == 1) {

                                    requireView().findViewById<ImageView>(R.id.ivKong).setImageResource(
                                        R.drawable.health_blood_up
                                    )
                                } else {
                                    requireView().findViewById<ImageView>(R.id.ivKong).setImageResource(
                                        R.drawable.health_blood_down
                                    )
                                }
                            }
                        }
                        // The after-meal views follow the same rules as the fasting views above,
                        // using the afterDinner fields.
                        if (bloodSugar.afterDinner != null) {
                            var ClBaoNoData: ConstraintLayout = requireView().findViewById<ConstraintLayout>(R.id.ClBaoNoData)
                            ClBaoNoData.setVisibility(View.GONE)
                            var tvBaoData: TextView = requireView().findViewById<TextView>(R.id.tvBaoData)
                            tvBaoData.setVisibility(View.VISIBLE)
                            var tvBloodSugarBao: TextView = requireView().findViewById<TextView>(R.id.tvBloodSugarBao)
                            tvBloodSugarBao.setVisibility(View.VISIBLE)
                            var tvBloodSugarBaoData: TextView =
                                requireView().findViewById<TextView>(R.id.tvBloodSugarBaoData)
                            tvBloodSugarBaoData.setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.tvBloodSugarBao).setText(
                                bloodSugar.afterDinner.toString() + " "
                            )

                            if (bloodSugar.afterDinnerFlag != null) {
                                var ivBao: ImageView = requireView().findViewById<ImageView>(R.id.ivBao)
                                ivBao.setVisibility(View.VISIBLE)
                                if (bloodSugar.afterDinnerFlag == 1) {
                                    requireView().findViewById<ImageView>(R.id.ivBao).setImageResource(
                                        R.drawable.health_blood_up
                                    )
                                } else {
                                    requireView().findViewById<ImageView>(R.id.ivBao).setImageResource(
                                        R.drawable.health_blood_down
                                    )
                                }
                            }
                        }
                        // The field gets "" in place of null, but the raw summary is set on
                        // tvSuggest. The text change then reaches the layout listener, which cuts
                        // it to three lines.
                        summary = bloodSugar.summary?:""
                        requireView().findViewById<AutoTextView>(R.id.tvSuggest).setText(bloodSugar.summary)
                    }
                }
            }
        })
    }
    /**
     * The layout resource that holds every view id looked up in this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_health_blood_sugger
    }
}
