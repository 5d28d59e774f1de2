/*
 * Hosts the doctor screen as a horizontal ViewPager2 with a TabLayout kept in sync. initOnCreate
 * runs in a fixed order: it reads the patientId extra, wires the back button, then builds the
 * pager. HealthServiceDoctorVpAdapter supplies one fragment per page, and TabLayoutMediator builds
 * a custom title view for each tab at the same position. The static goToPage starts the screen
 * with a plain intent.
 */
package com.yx.yunxhs.biz.health.doctor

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

class HealthServiceDoctorActivity : BaseActivity() {

    /**
     * Passing the activity makes FragmentStateAdapter tie page fragments to this activity's
     * fragment manager and lifecycle. Being lazy, the adapter is created on first use in
     * initViewPager.
     */
    private val mVpAdapter: HealthServiceDoctorVpAdapter by lazy { HealthServiceDoctorVpAdapter(this@HealthServiceDoctorActivity) }

    var currentPatientId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_health_service_doctor
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    override fun initOnCreate() {
        // Holds null when the launching intent carries no patientId string extra.
        currentPatientId = intent.getStringExtra("patientId")

        initListener()
        initViewPager()
        initShow()
    }

    private fun initViewPager() {
        findViewById<ViewPager2>(R.id.vp2Doctor).apply {
            adapter = mVpAdapter
        }
        findViewById<ViewPager2>(R.id.vp2Doctor).apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        findViewById<TabLayout>(R.id.tabDoctor).setSelectedTabIndicatorColor(resources.getColor(R.color.color_ff00c586))
        // The mediator calls the lambda once per page reported by the adapter. attach() is what
        // creates the tabs and links tab selection with pager swipes; without it the TabLayout
        // stays empty.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabDoctor),
            findViewById<ViewPager2>(R.id.vp2Doctor)
        ) { tab, position ->
            val inflate = View.inflate(getMActivity(), R.layout.item_home_tab_text, null)
            tab.view.setBackgroundColor(resources.getColor(R.color.colors_00ffffff));
            (inflate as ViewGroup).setClipChildren(false);
            val textView = inflate.findViewById<TextView>(R.id.itemHomeTabTitle);
            // The adapter reports two pages, so only positions 0 and 1 occur. The else branch
            // reuses the position 0 title.
            when (position) {
                0 -> {
                    textView.text = "全部管家"
                }
                1 -> {
                    textView.text = "我的咨询"
                }
                else -> {
                    textView.text = "全部管家"
                }
            }
            tab.customView = inflate
        }.attach()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    private fun initShow() {

    }

    companion object {
        fun goToPage(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    HealthServiceDoctorActivity::class.java
                )
            )
        }
    }

}
