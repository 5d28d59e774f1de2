/*
 * Supplies two pages to a ViewPager2: position 0 creates HealthPlanIngFragment and position 1
 * creates HealthPlanOverFragment, each from newInstance.
 */
package com.yx.yunxhs.newbiz.activity.health.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yx.yunxhs.newbiz.activity.health.fragment.HealthPlanIngFragment
import com.yx.yunxhs.newbiz.activity.health.fragment.HealthPlanOverFragment

class HealthPlanInforAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    //创建Fragment方法
    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> return HealthPlanIngFragment.newInstance()
            1 -> return HealthPlanOverFragment.newInstance()
        }
        // Any other position falls back to HealthPlanIngFragment.
        return HealthPlanIngFragment.newInstance()
    }

    //条目数量
    override fun getItemCount(): Int {
        // The count is fixed at two, matching the cases handled in createFragment.
        return 2
    }
}
