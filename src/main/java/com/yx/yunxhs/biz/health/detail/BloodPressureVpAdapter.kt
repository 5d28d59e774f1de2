/*
 * Supplies the two pages of the blood pressure detail pager: a week-type DetailPressureFragment at
 * position 0 and a month-type one at position 1.
 */
package com.yx.yunxhs.biz.health.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.yx.yunxhs.biz.health.OnCalendarButtonClickListener

class BloodPressureVpAdapter(activity: Fragment) : FragmentStateAdapter(activity) {
    /**
     * Filled by createFragment and keyed by page position, so an entry exists only after
     * ViewPager2 has asked for that page; a re-created page overwrites its key.
     */
    val onCalendarButtonClickListener = HashMap<Int, OnCalendarButtonClickListener>()

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                val fragment = DetailPressureFragment.newInstance(DetailPressureFragment.TYPE_WEEK)
                onCalendarButtonClickListener[0] = fragment
                fragment
            }
            1 -> {
                val fragment = DetailPressureFragment.newInstance(DetailPressureFragment.TYPE_MONTH)
                onCalendarButtonClickListener[1] = fragment
                fragment
            }
            else -> {
                val fragment = DetailPressureFragment.newInstance(DetailPressureFragment.TYPE_MONTH)
                onCalendarButtonClickListener[0] = fragment
                fragment
            }
        }
    }

    /**
     * Fixes the page count at two, which matches the two tab titles.
     */
    override fun getItemCount(): Int {
        return 2
    }
}
