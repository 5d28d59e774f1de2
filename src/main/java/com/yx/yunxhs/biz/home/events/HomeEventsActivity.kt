/*
 * Hosts two event pages in a ViewPager2 with a TabLayout, and opens on the page that matches the
 * HomeEventType passed in the intent. goToPage stores the type as an extra, and eventType reads it
 * back lazily when initViewpager first needs it. initOnCreate wires the back and clear buttons
 * before setting up the pager and tabs. Tab selection callbacks restyle the custom title view that
 * each tab receives when the mediator attaches.
 */
package com.yx.yunxhs.biz.home.events

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalCenterDialog
import com.veltatix.xlib.widgets.dialog.normalcenter.NormalDialogConfig
import com.yx.yunxhs.R
import com.yx.yunxhs.data.home.HomeEventType

class HomeEventsActivity : BaseActivity() {

    companion object {
        private const val EVENT_TYPE = "eventType"

        /**
         * The type travels as a Serializable extra, which eventType casts back. The activity must
         * therefore be started with this extra present.
         */
        fun goToPage(context: Context, type: HomeEventType) {
            val intent = Intent(context, HomeEventsActivity::class.java)
            intent.putExtra(EVENT_TYPE, type)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access in initViewpager. The cast and !! require mActivity to be a
     * FragmentActivity.
     */
    private val mHomeEventsVpAdapter: HomeEventsVpAdapter by lazy {
        HomeEventsVpAdapter((mActivity as FragmentActivity?)!!)
    }

    val eventType: HomeEventType by lazy {
        intent.getSerializableExtra(EVENT_TYPE) as HomeEventType
    }

    override fun initOnCreate() {
        findViewById<LinearLayout>(R.id.rootView).fitsSystemWindows = true
        initListener()
        initViewpager()
    }

    private fun initListener() {
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<FrameLayout>(R.id.flClearEvent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Asks for confirmation before clearing all unread items. The dialog's button and
                // dismiss events go to onNormalDialogListener.
                val middleDialog = NormalCenterDialog.newInstance(NormalDialogConfig("确定清除所有未读吗？",
                    "取消",
                    "确定"))
                middleDialog.setOnNormalDialogListener(onNormalDialogListener)
                middleDialog.show(supportFragmentManager)
            }
        })
    }

    /**
     * This is a property, so it is initialised when the activity is constructed, before any click
     * can read it in initListener.
     */
    private val onNormalDialogListener: OnNormalDialogListener = object : OnNormalDialogListener {
        override fun clickLeft() {

        }

        override fun clickRight() {

        }

        override fun onCancle() {

        }

        override fun onDismiss() {

        }
    }

    private fun initViewpager() {
        // Swiping is disabled, so the page changes only through tab taps or setCurrentItem.
        findViewById<ViewPager2>(R.id.vpEvents).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.vpEvents).adapter = mHomeEventsVpAdapter
        findViewById<ViewPager2>(R.id.vpEvents).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        findViewById<TabLayout>(R.id.tlEventsTab).setSelectedTabIndicatorColor(resources.getColor(R.color.color_ff00c586))
        // The mediator calls this lambda once per adapter position to build that tab's custom
        // title view.
        TabLayoutMediator(findViewById(R.id.tlEventsTab), findViewById<ViewPager2>(R.id.vpEvents))
        { tab: TabLayout.Tab, i: Int ->
            val inflate = View.inflate(mActivity, R.layout.item_home_tab_text, null)
            tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff))
            (inflate as ViewGroup).clipChildren = false
            val tvTitle: TextView = inflate.findViewById(R.id.tvTitle)
            // Positions 0 and 1 match HomeEventsVpAdapter's two pages, and any other position
            // falls back to the first title.
            when (i) {
                0 -> {
                    tvTitle.text = "异常事件"
                }
                1 -> {
                    tvTitle.text = "其他事件"
                }
                else -> {
                    tvTitle.text = "异常事件"
                }
            }

            // updateTab restyles only tabs that have this custom view.
            tab.customView = inflate
        }.attach()

        // Added after attach(). A reselected tab is styled as selected, so tapping it again keeps
        // the larger, darker title.
        findViewById<TabLayout>(R.id.tlEventsTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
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

        // The when covers both enum values exhaustively, so a new HomeEventType needs its own
        // branch here.
        val i: Int = when (eventType) {
            HomeEventType.UNUSUAL -> 0
            HomeEventType.OTHER -> 1
        }

        // Switch to the other page first so that selecting the target page fires the tab callbacks
        if (i == 0) {
            findViewById<ViewPager2>(R.id.vpEvents).setCurrentItem(1, false)
        } else {
            findViewById<ViewPager2>(R.id.vpEvents).setCurrentItem(0, false)
        }

        // For example, OTHER gives i = 1: the pager moves to 0 and then to 1, so the selection
        // really changes and onTabSelected styles tab 1. Both moves pass false, so neither is
        // animated.
        findViewById<ViewPager2>(R.id.vpEvents).setCurrentItem(i, false)
    }

    private fun updateTab(tab: TabLayout.Tab?, isSelected: Boolean) {
        // A null tab from a callback is ignored.
        if (tab == null) {
            return
        }
        if (isSelected) {
            lastSelectedItem = tab.position
        }
        // Tabs without a custom view keep their default look.
        val customView: View = tab.customView ?: return
        val tvTitle: TextView = customView.findViewById(R.id.tvTitle)
        // A selected tab gets an 18sp title in the darker colour. An unselected tab gets 16sp in
        // the lighter grey.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelected) 18f else 16f)
        tvTitle.setTextColor(if (isSelected) resources.getColor(R.color.color_ff333333) else resources.getColor(R.color.color_ff666666))
    }

    /**
     * Holds the position of the last selected or reselected tab, starting at 0.
     */
    private var lastSelectedItem: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_home_events
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true)
    }
}
