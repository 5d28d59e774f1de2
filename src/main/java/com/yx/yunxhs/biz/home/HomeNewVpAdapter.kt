/*
 * Builds the pager's pages from the integer codes in data, so the list's order sets the page order
 * and its size sets the page count.
 */
package com.yx.yunxhs.biz.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.yx.yunxhs.newbiz.CardFragment
import com.yx.yunxhs.newbiz.CommunityFragment
import com.yx.yunxhs.newbiz.HealthNewFragment
import com.yx.yunxhs.newbiz.HomeFragment
import com.yx.yunxhs.biz.mine.MineFragment

class HomeNewVpAdapter(fa: FragmentManager, private val data: ArrayList<Int>) : FragmentPagerAdapter(fa) {
    override fun getItem(position: Int): Fragment {
        // Codes 1 to 4 pick specific fragments, and any other code (for example 0) yields
        // HomeFragment. The position must lie within data, because the list is indexed directly.
        return when (data[position]) {
            1 -> HealthNewFragment.newInstance()
            2 -> CommunityFragment.newInstance()
            3 -> MineFragment.newInstance()
            4 -> CardFragment.newInstance()
            else -> HomeFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return data.size
    }

}
