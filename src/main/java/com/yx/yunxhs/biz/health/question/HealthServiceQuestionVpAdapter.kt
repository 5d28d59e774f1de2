/*
 * Supplies the two questionnaire pages to the ViewPager2: position 0 creates the not-filled
 * fragment and 1 the already-filled one, a new instance each time the pager asks.
 */
package com.yx.yunxhs.biz.health.question

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * description：健康问卷_ViewPager2_Adapter
 */
class HealthServiceQuestionVpAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity) {


    /**
     * 创建片段
     *
     * @param position
     */
    override fun createFragment(position: Int): Fragment {

        return when (position) {

            0 -> HealthQuestionNotFilledFragment.newInstance()

            1 -> HealthQuestionAlreadyFilledFragment.newInstance()

            else -> HealthQuestionNotFilledFragment.newInstance()

        }
    }

    /**
     * Fixed at two, so the pager only requests positions 0 and 1.
     */
    override fun getItemCount(): Int {

        return 2
    }


}
