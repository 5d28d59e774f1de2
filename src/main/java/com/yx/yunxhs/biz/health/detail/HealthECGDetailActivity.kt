/*
 * Shows a swipeable set of ECG detail pages under a tab strip, and opens on a page chosen from the
 * HomeCardType in the launch intent. TabLayoutMediator builds each tab's text view. A selection
 * listener restyles tabs and sets the calendar button's visibility from the selected position. A
 * calendar click goes to the adapter's calendar listener for the current page. goToPage puts in
 * the cardType extra that initViewpager later reads.
 */
package com.yx.yunxhs.biz.health.detail

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.data.home.HomeCardType

class HealthECGDetailActivity : BaseActivity() {

    companion object {

        private const val CARD_TYPE = "cardType"

        fun goToPage(context: Context, type: HomeCardType) {
            val intent = Intent(context, HealthECGDetailActivity::class.java)
            intent.putExtra(CARD_TYPE, type)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy non-null cast, so a launch without the extra fails when initViewpager first reads it.
     */
    private val cardType by lazy { intent.getSerializableExtra(CARD_TYPE) as HomeCardType }

    private var lastSelectedItem = 0

    /**
     * One adapter instance serves both the pager and the calendar click routing.
     */
    private val mEcgDetailVpAdapter by lazy { EcgDetailVpAdapter(mActivity) }

    override fun getActivityConfig(): ActivityConfig = ActivityConfig(
        true,
        R.color.color_ff02c586
    )

    override fun getLayoutId(): Int = R.layout.activity_health_ecg_detail

    override fun initOnCreate() {
        initViewpager()
        initListener()
    }

    private fun initListener() {
        findViewById<FrameLayout>(R.id.flCalendar).setOnClickListener {
            val onCalendarButtonClickListener = mEcgDetailVpAdapter.onCalendarButtonClickListener
            val currentItemPosition = findViewById<ViewPager2>(R.id.vpEcgDetail).currentItem
            // A null entry for the current position makes the click do nothing.
            onCalendarButtonClickListener[currentItemPosition]?.onCalendarButtonClick()
        }

        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initViewpager() {
        findViewById<ViewPager2>(R.id.vpEcgDetail).adapter = mEcgDetailVpAdapter
        findViewById<ViewPager2>(R.id.vpEcgDetail).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps pages within four positions of the current one built rather than recreated when
        // swiping.
        findViewById<ViewPager2>(R.id.vpEcgDetail).offscreenPageLimit = 4
        findViewById<TabLayout>(R.id.tlEcgDetailTab).setSelectedTabIndicatorColor(
            resources.getColor(
                R.color.white
            )
        )
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tlEcgDetailTab),
            findViewById<ViewPager2>(R.id.vpEcgDetail)
        ) { tab: TabLayout.Tab, position: Int ->
            val view = View.inflate(mActivity, R.layout.item_home_tab_text, null)
            tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
            (view as ViewGroup).clipChildren = false
            val tvTabContent = view.findViewById<TextView>(R.id.tvTabContent)
            tvTabContent.setTextColor(resources.getColor(R.color.color_52FEC8))
            // Positions 0 to 3 get their own labels; any later position reuses position 0's label.
            when (position) {
                0 -> tvTabContent.text = "实时"
                1 -> tvTabContent.text = "异常"
                2 -> tvTabContent.text = "HRV"
                3 -> tvTabContent.text = "解读"
                else -> tvTabContent.text = "实时"
            }
            tab.customView = view
        }.attach()

        // Added after attach. The mediator keeps pager and tabs in sync, and this listener only
        // restyles.
        findViewById<TabLayout>(R.id.tlEcgDetailTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                updateTab(tab, true)
            }

        })
        // Maps the launching card type to the starting page. For example, SLEEP and HRV both open
        // page 2, and any unlisted type opens page 0.
        val currentItem = when (cardType) {
            HomeCardType.ERROR -> 1
            HomeCardType.SLEEP -> 2
            HomeCardType.PRESSURE -> 3
            HomeCardType.OXYGEN -> 5
            HomeCardType.HRV -> 2
            else -> 0
        }
        // Jumping to a different page first makes the final setCurrentItem a real page change, so
        // onTabSelected fires and styles the target tab. For example, target 0 goes to page 1 and
        // then back to page 0.
        if (currentItem == 0){

            findViewById<ViewPager2>(R.id.vpEcgDetail).setCurrentItem(1, false)
        }else{
            findViewById<ViewPager2>(R.id.vpEcgDetail).setCurrentItem(0, false)
        }
        findViewById<ViewPager2>(R.id.vpEcgDetail).setCurrentItem(currentItem, false)
    }


    /**
     * 设置TabLayout的item是否被选中
     */
    private fun updateTab(tab: TabLayout.Tab?, isChecked: Boolean) {
        // Null tabs are ignored.
        tab ?: return
        // Only a selection changes the calendar button: position 0 hides it but keeps its space, 1
        // to 3 show it, and other positions remove it from the layout.
        if (isChecked) {
            lastSelectedItem = tab.position
            when (lastSelectedItem) {
                0 -> findViewById<FrameLayout>(R.id.flCalendar).visibility = View.INVISIBLE
                1,2,3 -> findViewById<FrameLayout>(R.id.flCalendar).visibility = View.VISIBLE
                else -> findViewById<FrameLayout>(R.id.flCalendar).visibility = View.GONE
            }
        }

        // Tabs without a custom view are skipped. A selected tab gets one text colour, and a
        // deselected tab gets back the colour set when it was created.
        tab.customView?.apply {
            val textView = findViewById<TextView>(R.id.tvTabContent)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTextColor(
                if (isChecked) resources.getColor(R.color.colors_ffffffff) else resources.getColor(
                    R.color.color_52FEC8
                )
            )
        }

    }
}
