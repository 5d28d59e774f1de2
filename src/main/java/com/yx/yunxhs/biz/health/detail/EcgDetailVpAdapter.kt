/*
 * Builds the four pages of a ViewPager2 for ECG detail and keeps a map from page index to the
 * fragments on pages 1 to 3 that handle calendar button clicks. Entries are added when a page is
 * first created and, in the init block, from fragments the activity's fragment manager already
 * holds, because pages restored by FragmentStateAdapter do not pass through createFragment.
 */
package com.yx.yunxhs.biz.health.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener
import com.yx.yunxhs.newbiz.healthfragment.HealthNewHrvFragment
import com.yx.yunxhs.newbiz.healthfragment.HealthReportFragment
import com.yx.yunxhs.newbiz.healthfragment.HomeNewUnusuallyEventsFragment

class EcgDetailVpAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    //按页码存放Fragment,用于日历按钮回调
    val onCalendarButtonClickListener: HashMap<Int, OnCalendarButtonClickListener> =
        HashMap<Int, OnCalendarButtonClickListener>()

    init {
        // Runs once at construction, so it only sees fragments already attached at that moment,
        // such as those restored after the activity is recreated.
        activity.supportFragmentManager.fragments.forEach { registerListener(it) }
    }

    private fun registerListener(fragment: Fragment) {
        when (fragment) {
            is HomeNewUnusuallyEventsFragment -> onCalendarButtonClickListener[1] = fragment
            is HealthNewHrvFragment -> onCalendarButtonClickListener[2] = fragment
            is HealthReportFragment -> onCalendarButtonClickListener[3] = fragment
        }
    }

    override fun getItemCount(): Int {
        // Pages are numbered 0 to 3, which matches the numbered branches of createFragment.
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> com.yx.yunxhs.newbiz.healthfragment.DetailEcgFragment.newInstance()
            1 -> {
                var newUnusuallyEventsFragment: HomeNewUnusuallyEventsFragment =
                    HomeNewUnusuallyEventsFragment.newInstance()
                onCalendarButtonClickListener[1] = newUnusuallyEventsFragment
                return newUnusuallyEventsFragment
            }

            2 -> {
                var newHrvFragment: HealthNewHrvFragment = HealthNewHrvFragment.newInstance()
                onCalendarButtonClickListener[2] = newHrvFragment
                return newHrvFragment

            }

            3 -> {
                var reportFragment: HealthReportFragment = HealthReportFragment.newInstance()
                onCalendarButtonClickListener[3] = reportFragment
                return reportFragment

            }

            else -> DetailEcgFragment.newInstance()
        }
    }
}
