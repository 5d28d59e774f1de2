/*
 * Shows the health screen: once the view exists, it wires each service entry in fragment_health to
 * open another screen or a web page, and it watches the user and doctor-list live data for as long
 * as the view lives. Both view models are scoped to this fragment through viewModels. For the
 * report entry, the code takes the current web base, appends a page route, and then buildUrl adds
 * the user id and login token as query parameters before the address goes to the web view screen.
 * initListener looks up views through requireView, so it must run after the view is created.
 */
package com.yx.yunxhs.biz.health

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.veltatix.xlib.net.aplha.HttpManager
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.radius.RadiusConstraintLayout
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthDoctorViewModel
import com.yx.yunxhs.biz.health.plan.HealthPlanActivity
import com.yx.yunxhs.biz.health.question.HealthServiceQuestionActivity
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.EasyCaptureActivity
import com.yx.yunxhs.common.page.NormalWebviewActivity
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.health.HealthServiceItemNew
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminExperimentActivity

class HealthFragment : BaseFragment() {

    companion object {

        /**
         * JvmStatic lets Java callers use HealthFragment.newInstance() directly, without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(): HealthFragment {
            return HealthFragment()
        }
    }

     private val homeViewModel by viewModels<HomeViewModel>()

    private val healthDoctorViewModel by viewModels<HealthDoctorViewModel>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_health
    }

    /**
     * Listeners and observers are both set up here because they need the created view: requireView
     * fails before it exists, and viewLifecycleOwner is only valid once the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObserver()
    }

    private fun initObserver() {
        // Binding to viewLifecycleOwner stops updates when the view is destroyed, even if the
        // fragment instance itself survives.
        homeViewModel.nowUser.observe(viewLifecycleOwner) {
            // A null user is skipped, so its name and avatar are never read from null.
            if (it == null) {
                return@observe
            }
            StringUtils.trimToEmpty(it.name)
            StringUtils.trimToEmpty(it.avatar)
        }

        healthDoctorViewModel.doctorListEntity.observe(viewLifecycleOwner) {
        }

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initListener() {

        requireView().findViewById<HealthServiceItemNew>(R.id.hsiAskDoctor).setOnClickListener {
            //提问医生
        }
        // Here and in the other handlers that use activity?.let, a click that arrives while the
        // fragment is detached opens nothing.
        requireView().findViewById<ConstraintLayout>(R.id.clDoctorService).setOnClickListener {

            //我的顾问
          activity?.let { it1 ->
              EasyCaptureActivity.goToPage(it1)
          }
        }
        requireView().findViewById<HealthServiceItemNew>(R.id.hsiEcgExplain).setOnClickListener {
            //健康报告解读
            activity?.let {activity->
                val targetUrl = HttpManager.getNowWebUrl() +
                        "/#/mobile-report-ecgReport"
                // Example: with a web base B, the route has no '?', so the page opens
                // B/#/mobile-report-ecgReport?userId=<id>&accessToken=<token>.
                NormalWebviewActivity.goToPage(activity, buildUrl(targetUrl))
            }
        }
        requireView().findViewById<HealthServiceItemNew>(R.id.hsiQuestionSurvey).setOnClickListener {
            //智能健康问卷调查
            HealthServiceQuestionActivity.goToPage(requireContext())
        }
        requireView().findViewById<RadiusConstraintLayout>(R.id.rclHealthPlan).setOnClickListener {
            //健康计划
            HealthPlanActivity.goToPage(requireContext())
        }
        requireView().findViewById<RadiusConstraintLayout>(R.id.rclSixMin).setOnClickListener {
            //六分钟最大步速测试
            activity?.let {
                HealthSixminExperimentActivity.goToPage(it)
            }
        }
    }
    /**
     * Chooses the separator by checking for any '?' in the address: '&' if one is found, otherwise
     * '?'. It then appends userId from UserInfoUtil and the token from LoginUtils, in that order.
     */
    fun buildUrl(url: String): String {
        //判断当前地址是否已经有参数了
        val accessToken: String = LoginUtils.getUserToken()
        return if (url.contains("?")) {
            url + "&userId=" + UserInfoUtil.get().userId + "&accessToken=" + accessToken
        } else {
            url + "?userId=" + UserInfoUtil.get().userId + "&accessToken=" + accessToken
        }
    }

}
