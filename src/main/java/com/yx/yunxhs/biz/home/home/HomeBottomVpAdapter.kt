/*
 * Supplies a two-page ViewPager2 with fragments: position 0 builds the latest-events list and
 * position 1 the latest-news list, each a fresh instance.
 */
package com.yx.yunxhs.biz.home.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

@Deprecated("未启用")
class HomeBottomVpAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Any position other than 0 or 1 falls back to the events page instead of throwing.
        return when (position) {
            0 -> HomeLatestEventsFragment.Companion.newInstance()
            1 -> HomeLatestNewsFragment.Companion.newInstance()
            else -> HomeLatestEventsFragment.Companion.newInstance()
        }
    }
}
