/*
 * Fills a home-screen card with the latest blood pressure reading: systolic, diastolic, pulse and
 * time. The fragment observes the view model's bloodEntity list once its view exists. It asks the
 * view model to reload on every resume, so coming back to the screen refreshes the card. Tapping
 * the card opens the detail page for the PRESSURE card type, and tapping the mark icon opens a web
 * page.
 */
package com.yx.yunxhs.biz.home.home.card

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.widgets.home.CenterValueUnitText
import com.yx.yunxhs.data.home.HomeCardType

class HomeBloodPressureFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so each card instance gets its own view model and data.
     */
    private val mViewModel: HomeCardViewModel by viewModels()

    override fun getLayoutId() = R.layout.fragment_home_card_blood_pressure

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners look up views through requireView, which throws before a view exists, so this
        // must run here and not earlier.
        initListener()
        // Show the latest reading, or placeholders when there is none
        mViewModel.bloodEntity.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                // The last element of the list is the one shown, whatever its order.
                val lastData = it.last()
                requireView().findViewById<CenterValueUnitText>(R.id.highPressure).setValueText(
                    lastData.systolicPressure.toString()
                )
                requireView().findViewById<CenterValueUnitText>(R.id.lowPressure).setValueText(
                    lastData.diastolicPressure.toString()
                )
                requireView().findViewById<CenterValueUnitText>(R.id.heartRate)
                    .setValueText(lastData.pulse.toString())
                requireView().findViewById<TextView>(R.id.tvTime)
                    .setText(TimeUtil.getYYYYMMDDHHMMByData(StringUtils.trimToEmpty(lastData.updateDate)))
            } else {
                requireView().findViewById<TextView>(R.id.tvTime)
                    .setText("--:--")
                requireView().findViewById<CenterValueUnitText>(R.id.highPressure)
                    .setValueText("--")
                requireView().findViewById<CenterValueUnitText>(R.id.lowPressure)
                    .setValueText("--")
                requireView().findViewById<CenterValueUnitText>(R.id.heartRate).setValueText("--")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume triggers a reload, and the bloodEntity observer then updates the views.
        mViewModel.monitorBloodSelect()
    }

    private fun initListener() {
        requireView().findViewById<CardView>(R.id.cardRoot).setOnClickListener {
            HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.PRESSURE)
        }
        requireView().findViewById<ImageView>(R.id.ivEcgMark).setOnClickListener {
            // activity is null once the fragment is detached, so a late click then does nothing.
            activity?.let {act ->
                NormalWebviewActivity.goToPage(act, CommonTurnWebUrlManager.xYurl)
            }
        }
    }

    companion object {
        /**
         * Lets Java code call newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance() = HomeBloodPressureFragment()
    }
}
