/*
 * Supplies the fragment for each ViewPager2 page: position 0 is the all-doctors list and position
 * 1 is the my-question page. Any other position falls back to the list. The page count is fixed at
 * two, which matches the two tab titles.
 */
package com.yx.yunxhs.biz.health.doctor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HealthServiceDoctorVpAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * FragmentStateAdapter calls this only when a page is not already restored, so each call
     * returns a new instance.
     */
    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                return HealthDoctorAllFragment.newInstance()
            }
            1 -> {
                return HealthDoctorMyQuestionFragment.newInstance()
            }
            else -> {
                return HealthDoctorAllFragment.newInstance()
            }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

}
