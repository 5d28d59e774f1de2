/*
 * Hosts the health questionnaire screen: a ViewPager2 with two fragment pages and a TabLayout
 * whose tabs are bound to it. initOnCreate sets the back button, then attaches the pager adapter
 * before building the TabLayoutMediator, which needs the pager's adapter set when attach() runs.
 * Each tab gets a custom inflated view whose label is chosen by position to match the page order
 * in HealthServiceQuestionVpAdapter.
 */
package com.yx.yunxhs.biz.health.question

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R

/**
 * description：健康问卷_Activity
 */
class HealthServiceQuestionActivity : BaseActivity() {

    /**
     * Lazy, so the adapter is built with this activity only when initViewPager first reads it.
     */
    private val mVpAdapter by lazy {
        HealthServiceQuestionVpAdapter(this@HealthServiceQuestionActivity)
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            statusBarColor = R.color.colors_ffffffff,
            navigationBarColor = R.color.colors_ffffffff,
            fitSystemWindow = true,
            statusBarDarkFont = true
        )
    }

    companion object {

        /**
         * 跳转方法
         *
         * @param context
         */
        fun goToPage(context: Context) {
            // The intent carries no extras; the screen opens with nothing from the caller.
            val intent = Intent(context, HealthServiceQuestionActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_health_service_question
    }

    override fun initOnCreate() {

        initListener()
        initViewPager()
        initShow()
    }

    /**
     * 界面显示
     */
    private fun initShow() {

    }

    /**
     * Must run before the mediator below is attached, because the mediator reads the pager's
     * adapter.
     */
    private fun initViewPager() {

        findViewById<ViewPager2>(R.id.vp2Question).apply {

            adapter = mVpAdapter
        }.apply {

            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }

        findViewById<TabLayout>(R.id.tabQuestion).apply {

            setSelectedTabIndicatorColor(this@HealthServiceQuestionActivity.resources.getColor(R.color.color_ff00c586))

        }.apply {

            // Looks up the same pager by id; it already holds mVpAdapter, set just above.
            TabLayoutMediator(this,
                this@HealthServiceQuestionActivity.findViewById(R.id.vp2Question),
                object : TabLayoutMediator.TabConfigurationStrategy {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

                        // Inflated without a parent; the tab adopts it as its custom view below.
                        val custom = View.inflate(mActivity, R.layout.item_home_tab_text, null)
                        tab.view.setBackgroundColor(this@HealthServiceQuestionActivity.resources.getColor(R.color.colors_00ffffff))
                        // Casts the inflated root to ViewGroup and turns off child clipping so
                        // children can draw past its bounds.
                        custom.run {
                            (this as ViewGroup).clipChildren = false
                        }
                        custom.apply {
                            val tvTab: TextView = custom.findViewById<TextView>(R.id.tvTab)
                            // Position 0 is the not-filled page and 1 the filled page, matching
                            // createFragment; any other position falls back to the not-filled
                            // label.
                            when (position) {

                                0 -> {
                                    tvTab.text = "未填写"
                                }

                                1 -> {
                                    tvTab.text = "已填写"
                                }

                                else -> {

                                    tvTab.text = "未填写"
                                }
                            }
                            tab.customView = this


                        }
                    }
                }).attach()

        }


    }

    private fun initListener() {

        // Tapping the back icon closes the activity.
        findViewById<ImageView>(R.id.ivBack).apply {
            setOnClickListener {

                finish()
            }

        }
    }
}
