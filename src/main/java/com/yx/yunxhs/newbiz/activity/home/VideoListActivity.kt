/*
 * Builds a two-page ViewPager2 backed by VideoListAdapter and links it to a TabLayout whose tabs
 * use an inflated custom text view labelled "热门" and "管家推荐". A tab-selection listener recolors
 * each tab's text through updateTab, green when selected and dark otherwise.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.home.adapter.VideoListAdapter

/**
 * 视频列表
 */
class VideoListActivity : BaseActivity() {
    override fun initOnCreate() {
        initViewpager()
    }

    /**
     * Created on first access in initViewpager, and it needs mActivity to be a FragmentActivity.
     */
    private val healthPlanInforAdapter: VideoListAdapter by lazy {
        VideoListAdapter(
            mActivity as FragmentActivity
        )
    }

    private fun initViewpager() {
        findViewById<TextView>(R.id.tvTitle).setText("宣教")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ViewPager2>(R.id.viewPage).setAdapter(healthPlanInforAdapter)
        findViewById<ViewPager2>(R.id.viewPage).setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        findViewById<TabLayout>(R.id.tlViewPagerTab).setSelectedTabIndicatorColor(resources.getColor(R.color.color_00C586))
        // The configuration callback runs once per page and inflates a fresh item_home_tab_text
        // view for each tab; positions past 1 keep the layout's default text.
        TabLayoutMediator(
            findViewById(R.id.tlViewPagerTab),
            findViewById(R.id.viewPage)
        ) { tab: TabLayout.Tab, i: Int ->
            var itemView = View.inflate(mActivity as Context, R.layout.item_home_tab_text, null)
            tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
            (itemView as ViewGroup).setClipChildren(false)
            var tv: TextView = itemView.findViewById(R.id.tvName)
            when (i) {
                0 -> tv.setText("热门")
                1 -> tv.setText("管家推荐")
            }
            tab.setCustomView(itemView)
        }.attach()
        findViewById<TabLayout>(R.id.tlViewPagerTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Reselecting keeps the highlight rather than toggling it.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTab(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTab(tab, true)
            }
        })
        // The listener is added after attach has already selected tab 0, so it would never color
        // it. Jumping to page 1 and back fires unselect and select callbacks that give both tabs
        // their correct colors.
        findViewById<ViewPager2>(R.id.viewPage).setCurrentItem(1, false);
        findViewById<ViewPager2>(R.id.viewPage).setCurrentItem(0, false);
    }

    /**
     * A null tab, or a tab without a custom view, is left untouched.
     */
    private fun updateTab(tab: TabLayout.Tab?, select: Boolean) {
        if (tab == null) {
            return
        }
        var customView = tab.customView
        if (customView != null) {
            var tv: TextView = customView.findViewById(R.id.tvName)
            if (select) {
                tv.setTextColor(resources.getColor(R.color.color_00C586))
            } else {
                tv.setTextColor(resources.getColor(R.color.color_151515))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_list
    }
}
