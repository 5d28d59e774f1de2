/*
 * Home-screen step card showing steps, calories, distance and the time of the newest list entry
 * from the view model's stepEntity. On each resume it posts RequestUpdateNowStep on the default
 * EventBus and queries the step list at once. When a RequestSelectNowStep event arrives on the
 * main thread, it queries again. Any newer count therefore reaches the same observer that fills
 * the labels.
 */
package com.yx.yunxhs.biz.home.home.card

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veltatix.xlib.utils.BigDecimalUtils
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.biz.home.home.vm.HomeCardViewModel
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.services.step.StepInfoEntity
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.eventbus.RequestSelectNowStep
import com.yx.yunxhs.common.eventbus.RequestUpdateNowStep
import com.yx.yunxhs.data.home.HomeCardType
import kotlinx.android.synthetic.main.fragment_home_step.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @function 步数
 */
class HomeStepFragment : BaseFragment() {
    private val mViewModel: HomeCardViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        mViewModel.stepEntity.observe(viewLifecycleOwner,
            Observer<StepInfoEntity?> {
                if (it != null) {
                    todaySteps.setValueText("${it.stepNumber}")
                    todayCalories.setValueText("${it.calorie}")
                    // Distance is divided by 1000 before formatting, so 2345 becomes 2.345, and a
                    // null distance counts as 0.
                    todayDistance.setValueText(
                        BigDecimalUtils.showNoZeroTwoFloorStr(
                            BigDecimalUtils.div(
                                it.distance?.toInt() ?: 0,
                                1000.00
                            )
                        ).toString()
                    )
                    // last() throws on an empty list, and the catch keeps the old time text. The
                    // value labels above are already updated by then.
                    try {
                        var updateDate = StringUtils.trimToEmpty(it.list.last().updateDate)
                        tvTime.text = TimeUtil.getYYYYMMDDHHMMByData(updateDate)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        try {
            EventBus.getDefault().post(RequestUpdateNowStep())
        }catch (e:Exception){
            e.printStackTrace()
        }
        // This query does not wait for the posted update. The later RequestSelectNowStep event
        // triggers a second query that picks up the new count.
        mViewModel.selectStepList()
    }

    private fun initListener(){
        cardRoot.setOnClickListener{
            HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.STEP)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_step
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeStepFragment {
            return HomeStepFragment()
        }
    }

    /**
     * MAIN thread mode keeps the view model call, and the UI changes that follow from it, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subRequestSelectNowStep(event: RequestSelectNowStep) {
        try {
            println("subRequestSelectNowStep 收到消息要更新步数")
            mViewModel.selectStepList()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun useEventbus(): Boolean {
        return true
    }
}
