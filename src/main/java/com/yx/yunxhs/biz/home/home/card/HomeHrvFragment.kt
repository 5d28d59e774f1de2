/*
 * Shows a home-screen card with two stress scores from the view model's HRV report, and shows
 * dashes when the report is null. onViewCreated wires the click handlers and observes
 * hrvReportEntity. onResume asks for a report through hrvDetailInfo, using a date built from the
 * current time, and the result comes back through that observer. Tapping the card opens the detail
 * page with the HRV type, the two alert icons open bottom dialogs explaining each score, and the
 * mark icon opens a web page.
 */
package com.yx.yunxhs.biz.home.home.card

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.CommonTurnWebUrlManager
import com.yx.yunxhs.common.widgets.dialog.NormalBottomTextAlertDialog
import com.yx.yunxhs.data.home.HomeCardType
import kotlinx.android.synthetic.main.fragment_home_card_hrv.*

class HomeHrvFragment : BaseFragment() {

    // viewModels() without an owner scopes this instance to this fragment, so its LiveData is
    // separate from the other cards' view models.
    private val mViewModel: HomeCardViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, while the
        // synthetic view references are no longer valid.
        mViewModel.hrvReportEntity.observe(viewLifecycleOwner) {
            if(it != null) {
                // A negative average leaves the label as it was, so psiAvg of -1 keeps the layout
                // default or the last value shown.
                if (it.psiAvg >= 0) {
                    tvBodyPressure.text = "${it.psiAvg}"
                }
                if (it.msiAvg >= 0) {
                    cvutHrvPressure.setValueText("${it.msiAvg}")
                }
                tvTime.text = TimeUtil.getYYYYMMDDHHMMByData(it.updateDate)
            }else{
                tvTime.text = "--:--"
                tvBodyPressure.text = "--"
                cvutHrvPressure.setValueText("--")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once, so returning to the home screen refreshes the
        // scores.
        val date = TimeUtil.getCurTimeByYYYYMM(System.currentTimeMillis())
        mViewModel.hrvDetailInfo(date)
    }

    private fun initListener() {
        cardRoot.setOnClickListener {
            HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.HRV)
        }

        ivHrvPressureAlert.setOnClickListener {
            showHrvGuide()
        }

        ivBodyPressureAlert.setOnClickListener {
            showBodyGuide()
        }

        ivEcgMark.setOnClickListener {
            // If the fragment is detached and activity is null, the tap does nothing.
            activity?.let { act->
                NormalWebviewActivity.goToPage(act, CommonTurnWebUrlManager.HRVurl)
            }
        }

    }

    private fun showHrvGuide() {
        val dialog =
            NormalBottomTextAlertDialog.newInstance("精神压力指数",
                "精神压力指数是通过（蓝鲸）算法对您的HRV（心率变异性）数据分析，计算您的交感神经变化，并综合年龄/性别等多重信息计算得出精神压力指数得分，分值区间0～100分。\n"+
                        "分值越低，精神状态越好，反之分值越高，其承受压力越重。机体的疲劳感也会愈发加重，容易出现心悸、胸闷、头痛等症状，同时伴随精神情绪的不稳定等现象。"
            )
        // childFragmentManager ties the dialog's lifetime to this fragment rather than the
        // activity.
        dialog.show(childFragmentManager)

    }

    private fun showBodyGuide() {
        val dialog =
            NormalBottomTextAlertDialog.newInstance(
                "身体疲劳指数",
                "身体疲劳指数是通过性别/年龄等个人信息叠加心电信息通过（蓝鲸）算法计算得分，分值区间为0～100分。\n"+
                        "得分越低说明疲劳度越低，反之分值越高，疲劳度越高。包括身体上、精神上的疲劳，轻则出现一点疲劳感，稍事休息即可恢复；偶有出现疲乏、腿痛、心悸的感觉，重则除了疲乏、腿痛、心悸以外，尚有头痛、胸痛、恶心、甚至呕吐等征象；身体素质良好可很快恢复，如身体素质较差则很难较快恢复，甚至加重自身症状造成损伤。"
            )
        dialog.show(childFragmentManager)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_card_hrv
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeHrvFragment {
            return HomeHrvFragment()
        }
    }
}
