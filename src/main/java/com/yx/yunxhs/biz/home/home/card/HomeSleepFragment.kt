/*
 * Home-screen sleep card that loads no data and only shows its layout; tapping it opens the detail
 * page with the SLEEP card type.
 */
package com.yx.yunxhs.biz.home.home.card

import android.os.Bundle
import android.view.View
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.detail.HealthECGDetailActivity
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.data.home.HomeCardType
import kotlinx.android.synthetic.main.fragment_home_sleep.*

class HomeSleepFragment : BaseFragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set after super so the synthetic cardRoot view exists when it is looked
        // up.
        initListener()
    }

    private fun initListener(){
        cardRoot.setOnClickListener{
            HealthECGDetailActivity.goToPage(requireContext(), HomeCardType.SLEEP)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_sleep
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeSleepFragment {
            return HomeSleepFragment()
        }
    }
}
