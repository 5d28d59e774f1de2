/*
 * Shows a health home screen with a pager of three child pages for ECG, blood pressure and blood
 * sugar, plus icons and counts filled from the health-home data that HomeViewModel loads.
 * onViewCreated attaches the click handlers, then sets up the pager and the data observer, then
 * runs initData. onResume asks for fresh data each time the screen returns, and the observer
 * copies it into views and into signStatus, subscriptionService and healthyLife. Those fields are
 * shared with the click handlers: a signStatus of 0 blocks the plan and consultation icons, and
 * the two text fields fill the description dialogs. One-time guide screens depend on boolean flags
 * stored through SPUtils.
 */
package com.yx.yunxhs.newbiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.GuidePageActivity
import com.yx.yunxhs.biz.mine.data.HealthHomeBean
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.EasyCaptureActivity
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.CardHomeActivity
import com.yx.yunxhs.newbiz.activity.health.GuidePageEcgActivity
import com.yx.yunxhs.newbiz.activity.health.HealthDoctorAllActivity
import com.yx.yunxhs.newbiz.activity.health.HealthPlanInfoActivity
import com.yx.yunxhs.newbiz.activity.mine.MineNewUserIDVerifyActivity
import com.yx.yunxhs.newbiz.adapter.HealthVpAdapter
import com.yx.yunxhs.newbiz.data.HealthInfor
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.fragment.HealthBloodSuggerFragment
import com.yx.yunxhs.newbiz.fragment.HealthBooldPressureFragment
import com.yx.yunxhs.newbiz.fragment.HealthEcgFragment
import kotlinx.android.synthetic.main.fragment_new_health.*

class HealthFragment : BaseFragment() {

    companion object {
        var fragment: HealthFragment? = null
        /**
         * The first call creates the fragment and every later call returns that same instance until
         * it is destroyed, so callers share one live HealthFragment.
         */
        @JvmStatic fun newInstance(): HealthFragment {
            if (fragment == null) {
                fragment = HealthFragment()
            }
            return fragment as HealthFragment
        }
    }

    // Starts at 0, so plan and consultation taps do nothing until the observer stores a non-zero
    // status.
    var signStatus = 0
    // Built lazily, once per fragment instance, in the order the pager shows them.
    private val vpDatas by lazy {
        ArrayList<Fragment>().apply {
            add(HealthEcgFragment())
            add(HealthBooldPressureFragment())
            add(HealthBloodSuggerFragment())
        }
    }
    private val homeViewModel by viewModels<HomeViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_health
    }
    // Both start empty, so a dialog opened before data arrives shows only the leading spaces.
    var subscriptionService = ""
    var healthyLife = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObserver()
        initData()
    }

    private fun initObserver() {
        mViewPager.adapter = HealthVpAdapter(childFragmentManager, vpDatas)
        // A limit of 3 is at least the page count, so all three child pages stay alive while
        // swiping.
        mViewPager.offscreenPageLimit = 3
        mViewPager.pageMargin = 15
        mViewPager.setClipChildren(false)
        // Bound to the view lifecycle, so updates stop once the view is destroyed. Each null field
        // leaves the earlier field value or label text in place.
        homeViewModel.healthHomeBean.observe(viewLifecycleOwner, Observer<HealthHomeBean> {
                if (it != null) {
                    if (it.subscriptionService != null) {
                        subscriptionService = it.subscriptionService!!
                    }
                    if (it.healthyLife != null) {
                        healthyLife = it.healthyLife!!
                    }
                    if (it.punchCardTotal != null) {
                        tvCardTotal.text = it.punchCardTotal!!.toString()
                    }
                    if (it.waitPunchCardTotal != null) {
                        tvCardUn.text = it.waitPunchCardTotal!!.toString()
                    }
                    // A non-zero status, such as 1, selects all three icons and hides the
                    // subscribe button. A status of 0 or a missing status shows the button and
                    // clears the selection.
                    if (it.signStatus != null) {
                            signStatus = it.signStatus!!
                        if (it.signStatus != 0) {
                            ivHealthPlan.isSelected = true
                            ivHealthVIP.isSelected = true
                            ivHealthZX.isSelected = true
                            tvSubscribe.visibility = View.GONE
                        } else {
                            tvSubscribe.visibility = View.VISIBLE
                            ivHealthPlan.isSelected = false
                            ivHealthVIP.isSelected = false
                            ivHealthZX.isSelected = false
                        }
                    } else {
                        tvSubscribe.visibility = View.VISIBLE
                        ivHealthPlan.isSelected = false
                        ivHealthVIP.isSelected = false
                        ivHealthZX.isSelected = false
                    }
                }
            }

            )
    }

    // Clearing the cached instance makes the next newInstance call build a new fragment instead of
    // reusing this destroyed one.
    override fun onDestroy() {
        super.onDestroy()
        fragment = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts and status reload after returning from the activities
        // opened here.
        homeViewModel.getHealthHome()
        // The ECG guide opens at most once: the flag defaults to true and is set false before
        // navigating.
        turnGuideEcgPage()
    }

    private fun initListener() {
        tvSubscribe.setOnClickListener {
            // Already verified users go straight to capture; others must pass the ID check first
            if (UserInfoUtil.get().userInfo?.idVerifyState == 1) {
                EasyCaptureActivity.goToPage(requireActivity())
            } else {
                // The callback's true opens the ID verification page. False shows a toast saying
                // verification failed today and cannot be retried within 24 hours.
                homeViewModel.verifyCheck {
                    if (it) {
                        MineNewUserIDVerifyActivity.goToPage(requireContext())
                    } else {
                        ToastNewUtils.showToast("今日实名认证失败，24 小时内不可再次认证")
                    }
                }
            }
        }
        ivCard.setOnClickListener {
            turnGuidePage()
        }
        ivHealthPlan.setOnClickListener {
            // Not signed yet, so the tap is ignored.
            if (signStatus == 0) {
                return@setOnClickListener
            }
            HealthPlanInfoActivity.goToPage(requireContext())
        }
        ivHealthZX.setOnClickListener {
            if (signStatus == 0) {
                return@setOnClickListener
            }
            // The `!!` throws when no user info or id is loaded.
            startActivity(Intent(requireContext(), HealthDoctorAllActivity::class.java)
                .putExtra("patientId", UserInfoUtil.get().userInfo?.id!!))
        }
        ivHealthDesc.setOnClickListener {
            // The four leading spaces indent the first line of the dialog text.
            BloodPressureDescDialog.newInstance("健康生活", "    "+healthyLife).show(childFragmentManager)
        }
        ivHealthbottom.setOnClickListener {
            BloodPressureDescDialog.newInstance("订阅服务", "    " + subscriptionService).show(childFragmentManager)
        }
    }
    private fun turnGuidePage() {
        // Any exception, for example from requireContext on a detached fragment, is printed and
        // swallowed, so the tap does not crash.
        try {
            // The first tap shows the guide and clears the flag. Later taps open the card home
            // with the user id, which may be null.
            if (SPUtils.getBoolean("GuidePageActivity", true)) {
                SPUtils.put("GuidePageActivity", false)
                activity?.let { GuidePageActivity.goToPage(it) }
            } else {
                val patientId = UserInfoUtil.get().userInfo?.id
                startActivity(
                    Intent(requireContext(), CardHomeActivity::class.java)
                        .putExtra("patientId", patientId)
                )
            }
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }
    private fun turnGuideEcgPage() {
        try {
            if (SPUtils.getBoolean("GuidePageEcgActivity", true)) {
                SPUtils.put("GuidePageEcgActivity", false)
                activity?.let { GuidePageEcgActivity.goToPage(it) }
            }
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }
    // Builds three HealthInfor entries in pager order, with connect set to 1 only for the ECG
    // entry.
    fun initData() {
        val infors = ArrayList<HealthInfor>()
         val healthInfor = HealthInfor().apply { connect = 1; name = "心电" }
        val bpInfor = HealthInfor().apply { connect = 0; name = "血压" }
        val bsInfor = HealthInfor().apply { connect = 0; name = "血糖" }
        infors.add(healthInfor)
        infors.add(bpInfor)
        infors.add(bsInfor)
    }
}
