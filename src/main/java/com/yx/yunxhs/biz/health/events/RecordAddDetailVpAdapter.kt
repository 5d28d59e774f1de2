/*
 * Feeds a two-page ViewPager2 with RecordAddListFragment pages. Page 0 is the LATEST list and page
 * 1 the NORMAL list, and both receive the add type given to the constructor. Any other position
 * also yields a LATEST page.
 */
package com.yx.yunxhs.biz.health.events

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yx.yunxhs.data.home.RecordAddType

class RecordAddDetailVpAdapter(activity: FragmentActivity,currentAddType:Int) : FragmentStateAdapter(activity) {

    private val currentAddType:Int

    init { this.currentAddType = currentAddType }

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> RecordAddListFragment.newInstance(RecordAddType.LATEST,currentAddType)
            1 -> RecordAddListFragment.newInstance(RecordAddType.NORMAL,currentAddType)
            else -> RecordAddListFragment.newInstance(RecordAddType.LATEST,currentAddType)
        }
    }
}
