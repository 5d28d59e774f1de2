/*
 * Shows a two-page swipeable screen whose pages come from HealthPlanInforAdapter, with a TabLayout
 * above it and a back button that closes the screen. TabLayoutMediator builds one tab per page,
 * each with a custom text view. A tab listener recolors that text as the selection changes. Other
 * screens open it through goToPage.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.health.adapter.HealthPlanInforAdapter

class HealthPlanInfoActivity : BaseActivity() {
    private var lastSelectedItem: Int = 0
    /**
     * Lazy, so the adapter is built on first use inside initViewpager, after the activity exists
     * and mActivity can be cast.
     */
    private val healthPlanInforAdapter by lazy { HealthPlanInforAdapter(mActivity as FragmentActivity) }


    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true, R.color.color_ff02c586, 0)
    }

    override fun initOnCreate() {
        initViewpager()
    }

    private fun initViewpager() {
        findViewById<FrameLayout>(R.id.flBack)
            .setOnClickListener { finish() }
        // The adapter must be set before the mediator's attach call below, because attach requires
        // the ViewPager2 to have an adapter.
        findViewById<ViewPager2>(R.id.viewPage).adapter = healthPlanInforAdapter
        findViewById<ViewPager2>(R.id.viewPage).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        //设置指示器的颜色
        findViewById<TabLayout>(R.id.tlViewPagerTab).setSelectedTabIndicatorColor(
            resources.getColor(
                R.color.white
            )
        )
        // The strategy runs once per adapter item when the tabs are created, giving every tab a
        // freshly inflated custom view with a transparent background.
        TabLayoutMediator(findViewById(R.id.tlViewPagerTab),findViewById(R.id
            .viewPage), TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val inflate =
                View.inflate(
                    mActivity,
                    R.layout.item_home_tab_text,
                    null
                )
            //设置背景透明
            tab.view.setBackgroundColor(
                resources.getColor(
                    R.color
                        .colors_00ffffff
                )
            )
            (inflate as ViewGroup).clipChildren = false
            val tvTabText: TextView = inflate.findViewById(R.id.tvTabText)
            // Positions other than 0 and 1 keep whatever text the item layout defines.
            when (position) {
                0 -> {
                    tvTabText.text = "正在进行"
                }

                1 -> {
                    tvTabText.text = "已结束"
                }
            }
            tab.customView = inflate
        }).attach()
        // Added after attach, when tab 0 is already selected, so no callback has styled any tab
        // yet.
        findViewById<TabLayout>(R.id.tlViewPagerTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
                // A reselected tab keeps the selected color.
                updateTab(p0, true)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                updateTab(p0, false)

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                updateTab(p0, true)
            }
        })
        //切换一次页面，让第一个Tab显示选中样式
        findViewById<ViewPager2>(R.id.viewPage).setCurrentItem(1, false)
        // Leaving and returning fires onTabSelected for tab 0 and onTabUnselected for tab 1, so
        // both get their colors; this needs at least two pages.
        findViewById<ViewPager2>(R.id.viewPage).setCurrentItem(0, false)
    }

    /**
     * 更新Tab的状态
     */
    private fun updateTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        if (tab == null) return
        // Tabs without a custom view are left unstyled.
        val customView = tab.customView ?: return
        val textView = customView.findViewById<TextView>(R.id.tvTabText)
        // Size is 14sp in both states, so only the color tells selected from unselected.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setTextColor(
            if (isSelect) resources.getColor(R.color.colors_ffffffff) else resources.getColor(
                R.color.color_52FEC8))
    }

    override fun getLayoutId() = R.layout.activity_health_plan_info
    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, HealthPlanInfoActivity::class.java))
        }

    }
}
