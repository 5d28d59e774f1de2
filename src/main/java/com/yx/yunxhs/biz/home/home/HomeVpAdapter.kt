/*
 * Builds the main pager from a caller-supplied list of page codes, so that list sets both the page
 * count and the page order. Each code maps to one screen: 0 home, 1 health, 2 community, 3 mine, 4
 * card. Any other code shows home.
 */
package com.yx.yunxhs.biz.home.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.yx.yunxhs.newbiz.CardFragment
import com.yx.yunxhs.newbiz.CommunityFragment
import com.yx.yunxhs.newbiz.HealthNewFragment
import com.yx.yunxhs.newbiz.HomeNewFragment
import com.yx.yunxhs.biz.mine.MineFragment

class HomeVpAdapter(fa: FragmentActivity,private val data: ArrayList<Int>) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int = data.size

    /**
     * The position indexes into data rather than naming a page directly, so data [0, 3] gives home
     * at position 0 and mine at position 1.
     */
    override fun createFragment(position: Int): Fragment =
        when(data[position]) {
            0->{
                HomeNewFragment.newInstance()
            }
            1->{
                HealthNewFragment.newInstance()
            }
            2->{
                CommunityFragment.newInstance()
            }
            3->{
                MineFragment.newInstance()
            }
            4->{
                CardFragment.newInstance()
            }
            else->{
                HomeNewFragment.newInstance()
            }
        }
}
