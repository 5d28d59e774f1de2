/*
 * Supplies a ViewPager2 with two fragment pages, HotFragment at position 0 and RecommendFragment
 * at position 1, each built on demand through FragmentStateAdapter for the host activity.
 */
package com.yx.yunxhs.newbiz.activity.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yx.yunxhs.newbiz.activity.health.fragment.HealthPlanIngFragment
import com.yx.yunxhs.newbiz.activity.home.fragment.HotFragment
import com.yx.yunxhs.newbiz.activity.home.fragment.RecommendFragment

class VideoListAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> HotFragment.newInstance()
            1 -> RecommendFragment.newInstance()
            else -> {
                HealthPlanIngFragment.newInstance()
            }
        }
    }
}
