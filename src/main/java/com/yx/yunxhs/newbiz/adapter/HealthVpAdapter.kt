/*
 * Pages through a fixed list of prebuilt fragments, handing each one out by index.
 */
package com.yx.yunxhs.newbiz.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HealthVpAdapter(private val fa: FragmentManager, private val data: ArrayList<Fragment>) :
    FragmentPagerAdapter(fa) {
    /**
     * Returns the same instance every time. FragmentPagerAdapter only asks for it when no fragment
     * is attached for that position yet.
     */
    override fun getItem(position: Int): Fragment {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    // Pages are kept alive; nothing is destroyed here
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
}
