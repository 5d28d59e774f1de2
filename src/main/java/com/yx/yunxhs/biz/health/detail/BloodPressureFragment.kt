/*
 * Shows blood pressure details as two swipeable pages under a tab strip, with the pages built by
 * BloodPressureVpAdapter. Once the view exists, initViewpager wires the pager to the adapter,
 * links the TabLayout to the pager through TabLayoutMediator with custom title views, and then
 * registers a listener that restyles the titles. updateTab is the single place where a title's
 * size and color change. It also records the last selected position in lastSelectedItem.
 */
package com.yx.yunxhs.biz.health.detail

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.BaseFragment

class BloodPressureFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = BloodPressureFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blood_pressure
    }

    /**
     * Created on first access, which happens in initViewpager, so the adapter is only built once
     * the view exists.
     */
    private val mEcgDetailVpAdapter: BloodPressureVpAdapter by lazy {
        BloodPressureVpAdapter(this)
    }

    private var lastSelectedItem = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewpager()
    }

    private fun initViewpager() {
        requireView().findViewById<ViewPager2>(R.id.vpEcgDetail).adapter = mEcgDetailVpAdapter
        requireView().findViewById<ViewPager2>(R.id.vpEcgDetail).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL
        requireView().findViewById<TabLayout>(R.id.tlEcgDetailTab)
            .setSelectedTabIndicatorColor(resources.getColor(R.color.color_ff00c586))
        // attach() builds one tab per adapter page and calls this lambda for each one, giving
        // every tab an inflated title view.
        TabLayoutMediator(
            requireView().findViewById(R.id.tlEcgDetailTab),
            requireView().findViewById(R.id.vpEcgDetail),
            { tab, position ->
                val view = View.inflate(activity, R.layout.item_home_tab_text, null)
                tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
                (view as ViewGroup).clipChildren =
                    false
                val textView = view.findViewById<TextView>(R.id.tvHomeTabTitle)
                // Position 0 gets the first title, and every other position gets the second; with
                // two pages, that means position 1.
                when (position) {
                    0 -> {
                        textView.text = "周视图"
                    }
                    else -> {
                        textView.text = "月视图"
                    }
                }
                tab.customView = view
            }
        ).attach()
        requireView().findViewById<TabLayout>(R.id.tlEcgDetailTab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    updateTab(tab, true)
                }

                // Select, unselect and reselect all restyle the title.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    updateTab(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    updateTab(tab, true)
                }
            })
        requireView().findViewById<ViewPager2>(R.id.vpEcgDetail).setCurrentItem(0, false)
    }

    private fun updateTab(tab: TabLayout.Tab?, selected: Boolean) {
        tab?.let {
            if (selected) {
                // A null tab is ignored, and only selections update lastSelectedItem; unselecting
                // a tab leaves the stored position alone.
                lastSelectedItem = tab.position
            }
            // Tabs without a custom view are skipped. Selected titles get 18sp and color_ff333333,
            // and the others get 16sp and color_ff666666.
            tab.customView?.let {
                val textView = it.findViewById<TextView>(R.id.tvHomeTabTitle)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 18f else 16f)
                textView.setTextColor(
                    if (selected) resources.getColor(R.color.color_ff333333) else resources.getColor(
                        R.color.color_ff666666
                    )
                )
            }
        }
    }
}
