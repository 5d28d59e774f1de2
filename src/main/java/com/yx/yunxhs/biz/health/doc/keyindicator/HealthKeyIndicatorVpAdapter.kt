/*
 * Supplies ViewPager2 with four key-indicator pages for one medical archive item: blood fat, blood
 * sugar, renal and image. Each page is created with the item's id.
 */
package com.yx.yunxhs.biz.health.doc.keyindicator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem

class HealthKeyIndicatorVpAdapter(
        activity: FragmentActivity,
        val medicalArchivalItem: MedicalArchivalItem?,
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // A null item or null id becomes a string through trimToEmpty, so each page receives a
        // non-null id.
        val healthDocId = StringUtils.trimToEmpty(medicalArchivalItem?.id)

        return when (position) {
            0 -> HealthKeyIndicatorBloodFatFragment.newInstance(healthDocId)
            1 -> HealthKeyIndicatorBloodSugarFragment.newInstance(healthDocId)
            2 -> HealthKeyIndicatorRenalFragment.newInstance(healthDocId)
            3 -> HealthKeyIndicatorImageFragment.newInstance(healthDocId)
            else -> HealthKeyIndicatorBloodFatFragment.newInstance(healthDocId)
        }
    }

    /**
     * Matches the four positions handled in createFragment; any other position would fall back to
     * the blood fat page.
     */
    override fun getItemCount(): Int = 4
}
