/*
 * Supplies the two event pages to ViewPager2 and creates a new fragment for each position it is
 * asked for. The fixed count of 2 matches the two tab titles that HomeEventsActivity builds.
 */
package com.yx.yunxhs.biz.home.events

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeEventsVpAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> UnusualEventsFragment.newInstance()
            1 -> OtherEventsFragment.newInstance()
            else -> {
                UnusualEventsFragment.newInstance()
            }
        }

    }
}
