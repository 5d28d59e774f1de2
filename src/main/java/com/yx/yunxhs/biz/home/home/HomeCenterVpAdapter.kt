/*
 * Feeds a four-page ViewPager2 with health card fragments in a fixed order: ECG, step, HRV, then
 * blood pressure. FragmentStateAdapter asks for pages as they are needed, so each call returns a
 * new instance.
 */
package com.yx.yunxhs.biz.home.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.yx.yunxhs.biz.home.home.card.HomeBloodPressureFragment
import com.yx.yunxhs.biz.home.home.card.HomeEcgFragment
import com.yx.yunxhs.biz.home.home.card.HomeHrvFragment
import com.yx.yunxhs.biz.home.home.card.HomeStepFragment

class HomeCenterVpAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * Must match the number of explicit branches below; raising it without adding a branch shows
     * the ECG fallback on the extra page.
     */
    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> HomeEcgFragment.Companion.newInstance()
            1 -> HomeStepFragment.Companion.newInstance()
            2 -> HomeHrvFragment.Companion.newInstance()
            3 -> HomeBloodPressureFragment.Companion.newInstance()
            else -> HomeEcgFragment.Companion.newInstance()
        }
    }
}
