/*
 * Shows the latest blood pressure reading from the HomeViewModel's healthNewBean LiveData: high
 * and low values, the measurement time, up or down trend icons and a text suggestion.
 * onViewCreated calls initData to register the observer, then initListener to attach the
 * suggestion view's listeners. The observer fills the views and stores the full suggestion in
 * summary. A global layout listener shortens the shown suggestion to three lines, and tapping it
 * opens a dialog with the full text from summary.
 */
package com.yx.yunxhs.newbiz.fragment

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
import com.yx.yunxhs.biz.mine.data.HealthNewBean
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.newbiz.adapter.HealthBloodPressureNoDataAdapter
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.widgets.AutoTextView

class HealthBooldPressureFragment : BaseFragment() {

    var type = 0
    /**
     * viewModels creates a ViewModel scoped to this fragment, so it outlives configuration changes
     * but not the fragment.
     */
    private val homeViewModel by viewModels<HomeViewModel>()
    private val healthBloodPressureNoDataAdapter by lazy { HealthBloodPressureNoDataAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_boold_pressure
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls look up views through view!!, which is only non-null once the view has been
        // created, hence they run here.
        initData()
        initListener()
    }

    private fun initListener() {
        // The callback fires after layout passes, when lineCount and layout are available; before
        // the first layout the TextView's layout is null.
        view!!.findViewById<AutoTextView>(R.id.tvSuggest).viewTreeObserver.addOnGlobalLayoutListener() {
            view!!.findViewById<AutoTextView>(R.id.tvSuggest).viewTreeObserver.removeOnGlobalLayoutListener {  }
            // Cut the suggestion to three lines and append a highlighted "more" hint
            if (view!!.findViewById<AutoTextView>(R.id.tvSuggest).lineCount > 3) {
                // getLineEnd(2) is the character offset just past the third line. For example,
                // with 20 characters per line, index is 60 and the first 56 characters are kept,
                // leaving room on that line for the ellipsis and hint.
                var index =
                    view!!.findViewById<AutoTextView>(R.id.tvSuggest).layout.getLineEnd(2)
                var text =
                    view!!.findViewById<AutoTextView>(R.id.tvSuggest).text.subSequence(
                        0,
                        index - 4
                    ).toString() + "...<font color='#ff6521'>更多</font>"
                // Html.fromHtml parses the font tag, so the hint renders in the given color
                // instead of showing as raw markup.
                view!!.findViewById<AutoTextView>(R.id.tvSuggest).text =
                    Html.fromHtml(text)

            }
        }
        view!!.findViewById<AutoTextView>(R.id.tvSuggest).setOnClickListener {
            // The dialog shows the untruncated summary rather than the view's shortened text,
            // prefixed with four spaces, or just the spaces when summary is null.
            BloodPressureDescDialog.newInstance("血压提示", "    "+(summary ?: "")).show(childFragmentManager)
        }

    }

    override fun onStart() {
        super.onStart()
    }

    fun getData() {

    }
    /**
     * Full suggestion text, written by the observer and read by the click listener.
     */
    var summary: String? = null

    fun initData() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the view
        // lookups inside run while the view exists.
        homeViewModel.healthNewBean.observe(viewLifecycleOwner, Observer<HealthNewBean> {
            if (null != it) {
                // A non-null bean hides both no-data panels and shows the value views, even when
                // bloodPressure itself is null.
                view!!.findViewById<ConstraintLayout>(R.id.ClHighNoData).visibility = View.GONE
                view!!.findViewById<ConstraintLayout>(R.id.ClLowNoData).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvHighBlood).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvHighDataUnit).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvHighData).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvLowBlood).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvLowDataUnit).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvLowData).visibility = View.VISIBLE
                var bloodPressure = it.bloodPressure
                if (null != bloodPressure) {
                    view!!.findViewById<TextView>(R.id.tvBloodTime).text =
                        bloodPressure.date + " " + bloodPressure.time
                    if (bloodPressure.high != null) {
                        view!!.findViewById<TextView>(R.id.tvHighBlood).text =
                            bloodPressure.high.toString() + " "
                    }
                    if (bloodPressure.low != null) {
                        view!!.findViewById<TextView>(R.id.tvLowBlood).text =
                            bloodPressure.low.toString() + " "
                    }
                    // Flag 1 selects the up icon and any other non-null value the down icon; a
                    // null flag leaves the icon untouched.
                    if(bloodPressure.highFlag != null){
                        view!!.findViewById<ImageView>(R.id.ivHight).visibility = View.VISIBLE
                        if(bloodPressure.highFlag == 1) {
                            view!!.findViewById<ImageView>(R.id.ivHight).setImageResource(R.drawable.health_blood_up)
                        }else{
                            view!!.findViewById<ImageView>(R.id.ivHight).setImageResource(R.drawable.health_blood_down)
                        }

                    }
                    if(bloodPressure.lowFlag != null){
                        view!!.findViewById<ImageView>(R.id.ivLow).visibility = View.VISIBLE
                        if(bloodPressure.lowFlag == 1){
                            view!!.findViewById<ImageView>(R.id.ivLow).setImageResource(R.drawable.health_blood_up)
                        }else{
                            view!!.findViewById<ImageView>(R.id.ivLow).setImageResource(R.drawable.health_blood_down)
                        }
                    }
                    // Stored as an empty string when missing, while the view below receives the
                    // raw value.
                    summary = bloodPressure.summary ?: ""
                    // Setting new text requests a layout, after which the global layout listener
                    // re-checks the line count and may shorten it again.
                    view!!.findViewById<AutoTextView>(R.id.tvSuggest).text =
                        bloodPressure.summary
                }
            }
        })
    }
}
