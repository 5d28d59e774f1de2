/*
 * A health home screen that shows three swipeable measurement pages and enables a set of service
 * icons once the user's sign status is non-zero. onViewCreated wires the click listeners, then the
 * pager and an observer on the view model's health-home data. onResume reloads that data every
 * time, so the observer refreshes the counts, the two description texts and signStatus. The click
 * handlers read those stored values, so they act on whatever data the observer last received. Two
 * one-time guide screens are controlled by boolean flags kept in SPUtils.
 */
package com.yx.yunxhs.newbiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.GuidePageActivity
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.page.EasyCaptureActivity
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.MyCardActivity
import com.yx.yunxhs.newbiz.activity.health.AssessmentListActivity
import com.yx.yunxhs.newbiz.activity.health.GuidePageEcgActivity
import com.yx.yunxhs.newbiz.activity.health.HealthDoctorAllActivity
import com.yx.yunxhs.newbiz.activity.health.HealthPlan.HealthPlanNewActivity
import com.yx.yunxhs.newbiz.activity.mine.MineNewUserIDVerifyActivity
import com.yx.yunxhs.newbiz.activity.plan.MyPlanActivity
import com.yx.yunxhs.newbiz.adapter.HealthVpAdapter
import com.yx.yunxhs.newbiz.data.HealthInfor
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.fragment.HealthBloodSuggerFragment
import com.yx.yunxhs.newbiz.fragment.HealthBooldPressureFragment
import com.yx.yunxhs.newbiz.fragment.HealthEcgFragment
import kotlinx.android.synthetic.main.fragment_health_new.*

class HealthNewFragment : BaseFragment() {


    // Cached instance: newInstance builds a fragment only when none is held and otherwise returns
    // the same one. onDestroyView clears it, so the next call after the view is destroyed creates
    // a fresh fragment.
    companion object {
        var fragment: HealthNewFragment? = null

        @JvmStatic
        fun newInstance(): HealthNewFragment {
            if (fragment == null) {
                fragment = HealthNewFragment()
            }
            return fragment!!
        }
    }

    // 0 means unsigned, and the plan, consultation and assessment taps then do nothing. It starts
    // at 0, so those icons ignore taps until the first data arrives.
    var signStatus = 0

    //View Start------------------------------------------------------------------------------------
    private val vpDatas: ArrayList<Fragment> by lazy {
        // Page order is ECG, blood pressure, then blood sugar. Being lazy, the list is built once
        // per fragment instance and reused by the pager adapter.
        ArrayList<Fragment>().also {
            it.add(HealthEcgFragment())
            it.add(HealthBooldPressureFragment())
            it.add(HealthBloodSuggerFragment())
        }
    }

    //View End--------------------------------------------------------------------------------------


    //    ViewModel Start------------------------------------------------------------------------------
    private val homeViewModel: HomeViewModel by viewModels()
    // Both strings stay empty until the observer receives non-null values. The two description
    // dialogs show them with four leading spaces.
    var subscriptionService = ""
    var healthyLife = ""
//    ViewModel End--------------------------------------------------------------------------------

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_new
    }

    //    Life Cycle Start---------------------------------------------------------------------------
    override fun onDestroyView() {
        super.onDestroyView()
        fragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners come first, then the observer, then the data setup. All of them use synthetic
        // view references, which exist only after the view is created.
        initListener()
        initObserver()
        initData()
    }

    //    Life Cycle End-----------------------------------------------------------------------------
    /**
     *初始化监听者
     */
    private fun initObserver() {
        mViewPager.adapter = HealthVpAdapter(childFragmentManager, vpDatas)
        // With three pages, a limit of 3 is more than the 2 neighbours any page can have, so every
        // page stays alive while swiping.
        mViewPager.offscreenPageLimit = 3
        mViewPager.pageMargin = 15
        //设置子View是否剪裁，默认剪裁
        mViewPager.setClipChildren(false)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and start again
        // with the next view.
        homeViewModel.healthHomeBean.observe(
            viewLifecycleOwner
        ) { healthHomeBean ->
            if (healthHomeBean != null) {
                // Each field is copied only when non-null. A null field leaves the previously
                // shown or stored value in place.
                if (healthHomeBean!!.subscriptionService != null) {
                    subscriptionService = healthHomeBean.subscriptionService!!
                }
                if (healthHomeBean.healthyLife != null) {
                    healthyLife = healthHomeBean.healthyLife!!
                }
                if (healthHomeBean!!.punchCardTotal != null) {
                    tvCardTotal.text = healthHomeBean!!.punchCardTotal.toString()
                }
                if (healthHomeBean.waitPunchCardTotal != null) {
                    tvCardUn.text = healthHomeBean.waitPunchCardTotal.toString()
                }
                // A non-zero status hides the subscribe button and marks the four service icons
                // selected. A status of 0, or a missing status, shows the button and clears the
                // selection.
                if (healthHomeBean.signStatus != null) {
                    signStatus = healthHomeBean.signStatus!!
                    if (healthHomeBean.signStatus != 0) {
                        tvSubscribe.visibility = View.GONE
                        ivHealthPlan.isSelected = true
                        ivHealthVIP.isSelected = true
                        ivHealthZX.isSelected = true
                        ivHealthAssessment.isSelected = true
                    } else {
                        tvSubscribe.visibility = View.VISIBLE
                        ivHealthPlan.isSelected = false
                        ivHealthVIP.isSelected = false
                        ivHealthZX.isSelected = false
                        ivHealthAssessment.isSelected = false
                    }
                } else {
                    tvSubscribe.visibility = View.VISIBLE
                    ivHealthPlan.isSelected = false
                    ivHealthVIP.isSelected = false
                    ivHealthZX.isSelected = false
                    ivHealthAssessment.isSelected = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen, such as after subscribing,
        // refreshes the data.
        homeViewModel.getHealthHome()
        // The ECG guide opens only on the first resume, while its stored flag is still at the
        // default true.
        turnGuideEcgPage()
        homeViewModel.getHealthBloodPressureAndBloodSugger()
    }

    private fun initListener() {

        tvSubscribe.setOnClickListener {
            // A state of 1 goes straight to capture. Otherwise the server check decides: true
            // opens identity verification, and false shows a toast saying today's verification
            // failed and cannot be retried within 24 hours.
            if (UserInfoUtil.get().userInfo?.idVerifyState == 1) {
                EasyCaptureActivity.goToPage(requireActivity())
            } else {
                homeViewModel.verifyCheck {
                    if (it) {
                        MineNewUserIDVerifyActivity.goToPage(requireContext())
                    } else {
                        ToastNewUtils.showToast("今日实名认证失败，24 小时内不可再次认证")
                    }
                }
            }
        }
        ivHealthPlan.setOnClickListener {
            // Taps are ignored while the user is unsigned.
            if (signStatus == 0)
                return@setOnClickListener
            HealthPlanNewActivity.goToPage(requireContext())
        }

        ivHealthZX.setOnClickListener {
            if (signStatus == 0)
                return@setOnClickListener
            // Needs a loaded user id, because it is force-unwrapped into the patientId extra.
            startActivity(
                Intent(
                    requireContext(),
                    HealthDoctorAllActivity::class.java
                ).putExtra("patientId", UserInfoUtil.get().userInfo?.id!!)
            )
        }
        ivHealthDesc.setOnClickListener {
            // The title means "healthy life", and the dialog body is the latest healthyLife text.
            BloodPressureDescDialog.newInstance("健康生活", "    " + healthyLife)
                .show(childFragmentManager)
        }
        ivHealthbottom.setOnClickListener {
            BloodPressureDescDialog.newInstance("订阅服务", "    " + subscriptionService)
                .show(childFragmentManager)
        }

        ivMyCard.setOnClickListener {
            turnGuidePage()
        }
        ivMyPlan.setOnClickListener {
            startActivity(Intent(context, MyPlanActivity::class.java))
        }
        ivHealthAssessment.setOnClickListener {
            if (signStatus == 0)
                return@setOnClickListener
            //健康评估
            startActivity(Intent(context, AssessmentListActivity::class.java))
        }


    }

    // The first tap ever shows the card guide and sets the flag to false. Every later tap opens
    // the card screen for the current user's id. Any exception is printed and then swallowed.
    private fun turnGuidePage() {
        try {
            //去我的卡片
            if (SPUtils.getBoolean("GuidePageActivity", true)) {
                SPUtils.put("GuidePageActivity", false)
                activity?.let { GuidePageActivity.goToPage(it) }
            } else {
                val id = UserInfoUtil.get().userInfo?.id
                startActivity(
                    Intent(context, MyCardActivity::class.java).putExtra(
                        "patientId", id
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Same one-time pattern as turnGuidePage. Because the flag is written before navigating, the
    // guide is not shown again even if the launch fails.
    private fun turnGuideEcgPage() {
        try {
            if (SPUtils.getBoolean("GuidePageEcgActivity", true)) {
                SPUtils.put("GuidePageEcgActivity", false)
                activity?.let { GuidePageEcgActivity.goToPage(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Builds entries in the same order as the pager pages. Only ECG is marked with connect = 1.
    fun initData() {
        var mHealthInfoList = ArrayList<HealthInfor>()
        var ecgInfor = HealthInfor()
        ecgInfor.connect = 1
        ecgInfor.name = "心电"
        var bpInfor = HealthInfor()
        bpInfor.connect = 0
        bpInfor.name = "血压"
        var bsInfor = HealthInfor()
        bsInfor.connect = 0
        bsInfor.name = "血糖"
        mHealthInfoList.add(ecgInfor)
        mHealthInfoList.add(bpInfor)
        mHealthInfoList.add(bsInfor)


    }

}
