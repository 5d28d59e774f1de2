/*
 * Supplies the ViewPager2 pages, creating a new fragment for a position each time ViewPager2 asks
 * for one.
 */
package com.yx.yunxhs.newbiz.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yx.yunxhs.newbiz.fragment.community.AbnormalFragment
import com.yx.yunxhs.newbiz.fragment.community.AllFragment
import com.yx.yunxhs.newbiz.fragment.community.ClockCardFragment
import com.yx.yunxhs.newbiz.fragment.community.ExpendFragment

class CommunityAdapter(fragment: Fragment) : FragmentStateAdapter(fragment){
    override fun createFragment(position: Int): Fragment {
        // Positions 0 to 3 map in order to AllFragment, ExpendFragment, AbnormalFragment and
        // ClockCardFragment, and any other position falls back to AllFragment.
        when(position){
            0 -> return AllFragment.newInstance()
            1 -> return ExpendFragment.newInstance()
            2 -> return AbnormalFragment.newInstance()
            3 -> return ClockCardFragment.newInstance()
            else -> return AllFragment.newInstance()
        }
    }

    override fun getItemCount(): Int {
        // Must match the when branches; raising this count without adding a branch would make the
        // extra pages show AllFragment.
        return 4
    }
}
