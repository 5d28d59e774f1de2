/*
 * Hosts a swipeable, tabbed set of key-indicator pages for one medical archival item. goToPage
 * passes the item as an Intent extra. The activity reads it lazily and hands it to the ViewPager2
 * adapter, which supplies the pages. On creation the back button is wired first. Then the pager
 * gets its adapter and is linked to the TabLayout, whose tabs get custom views titled by position.
 */
package com.yx.yunxhs.biz.health.doc.keyindicator

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem

/**
 * 页面: 关键指标
 */
class HealthKeyIndicatorActivity : BaseActivity() {
    companion object{
        private const val KEY_MEDICAL_ARCHIVAL="MedicalArchivalItem"

        /**
         * Entry point. The item must travel under KEY_MEDICAL_ARCHIVAL because medicalArchivalItem
         * reads that same key back.
         */
        fun goToPage(context: Context, item: MedicalArchivalItem){

            val toMainScreen = Intent(context, HealthKeyIndicatorActivity::class.java)
            toMainScreen.putExtra(KEY_MEDICAL_ARCHIVAL,item)
            context.startActivity(toMainScreen)
        }
    }

    /**
     * Read on first access, which happens when initViewpager builds the adapter. The cast expects
     * the extra put by goToPage.
     */
    private val medicalArchivalItem:MedicalArchivalItem by lazy {
        intent.getSerializableExtra(KEY_MEDICAL_ARCHIVAL)as MedicalArchivalItem
    }

    private val healthKeyIndicatorVpAdapter:HealthKeyIndicatorVpAdapter by lazy {
        HealthKeyIndicatorVpAdapter(this,medicalArchivalItem)
    }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.colors_ffffffff,R.color.colors_ffffffff,true,true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_key_indicator
    }

    override fun initOnCreate() {
        initListener()
        initViewpager()
    }

    private fun initViewpager(){

        val vp2KeyIndicator:ViewPager2=findViewById(R.id.vp2KeyIndicator)
        vp2KeyIndicator.adapter=healthKeyIndicatorVpAdapter
        vp2KeyIndicator.orientation= ViewPager2.ORIENTATION_HORIZONTAL

        val tabKeyIndicator:TabLayout=findViewById(R.id.tabKeyIndicator)
        // The mediator calls this block once per page position to build its tab. The attach() at
        // the end is what creates the tabs and keeps them in sync with the pager.
        TabLayoutMediator(tabKeyIndicator,vp2KeyIndicator){ tab, position ->
            val tabView = View.inflate(getMActivity(), R.layout.item_health_key_indicator_tab_text, null)

            val tvTabTitle = tabView.findViewById<TextView>(R.id.tvTabTitle)
            when(position){
                0->{
                    tvTabTitle.text="血脂"
                }
                1->{
                    tvTabTitle.text="血糖"
                }
                2->{
                    tvTabTitle.text="肾功能"
                }
                3-> {
                    tvTabTitle.text="影像"
                }
                else->{
                    tvTabTitle.text="血脂"
                }
            }
            tab.customView=tabView

        }.attach()
    }


    private fun initListener(){
        val ivBack:ImageView=findViewById(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }
    }


}
