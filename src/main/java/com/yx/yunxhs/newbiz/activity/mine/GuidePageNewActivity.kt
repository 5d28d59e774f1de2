/*
 * Shows a vertical list of beginner guide entries loaded through a view model, and opens the
 * tapped entry's page in a web view screen. On creation the title and back button are set up.
 * initData then registers an observer on the model's guide list before asking the model to fetch
 * it, so each list the model publishes replaces the adapter's data. A tap reads the item at that
 * position as a NewsGuideItem and passes its url and name to WebviewActivity.
 */
package com.yx.yunxhs.newbiz.activity.mine

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.adatper.GuidePageAdapter
import com.yx.yunxhs.newbiz.activity.mine.data.MineNewModel
import com.yx.yunxhs.newbiz.activity.mine.data.NewsGuideItem
import com.yx.yunxhs.newbiz.activity.mine.setting.WebviewActivity

class GuidePageNewActivity : BaseActivity() {
    private val mineNewModel by viewModels<MineNewModel>()

    private val guidePageAdapter by lazy {
        GuidePageAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_new_page
    }

    override fun initOnCreate() {
        findViewById<TextView>(R.id.tvTitle).text = "新手引导"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        initData()
    }

    fun initData() {
        // The observer is registered before getNewsGuide is called, so a list published by that
        // call reaches the adapter; updates follow this activity's lifecycle.
        mineNewModel.newsGuideList.observe(this) {
            guidePageAdapter.replaceData(it)
        }
        mineNewModel.getNewsGuide()

        val layoutManager = LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerview).adapter = guidePageAdapter
        // 设置item点击监听事件，打开对应网页
        guidePageAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = adapter.getItem(position) as NewsGuideItem
            WebviewActivity.goToPage(this, dataBean.url!!, dataBean.name)
        }
    }

    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, GuidePageNewActivity::class.java))
        }
    }
}
