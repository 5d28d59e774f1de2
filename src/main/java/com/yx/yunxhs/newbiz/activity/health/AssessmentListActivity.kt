/*
 * Shows the health assessment list and opens a detail screen for the tapped entry. The observer on
 * the view model's healthQuestionItem is registered once during setup. Each onResume asks the
 * model to reload, so the list is fetched again whenever the screen comes back to the foreground.
 * Results reach the adapter only through that observer, never directly from initData.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.health.adapter.AssessmentListAdapter
import com.yx.yunxhs.newbiz.activity.health.data.HealthNewModel
import com.yx.yunxhs.newbiz.activity.health.data.HealthQuestionItem
import kotlinx.android.synthetic.main.activity_assesment_list.*

class AssessmentListActivity : BaseActivity() {
    private val healthNewModel: HealthNewModel by viewModels()
    var pageNum = 1
    var pageSize = 10

    private val assessmentListAdapter: AssessmentListAdapter by lazy {
        AssessmentListAdapter()
    }

    override fun initOnCreate() {
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in initOnCreate means that coming back from
        // AssessmentDetailActivity shows a fresh list.
        initData()
    }

    private fun initListener() {
        //设置标题
        tvTitle.text = "评估详情"
        //返回
        ivBack.setOnClickListener {
            finish()
        }

        refreshLayout.setEnableLoadMore(true)//是否启用上拉加载功能
        refreshLayout.setEnableRefresh(true)//是否启用下拉刷新功能
        val itemDecoration = DefaultDividerItemDecoration(this, 1)
        recyclerview.addItemDecoration(itemDecoration)
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = assessmentListAdapter



        assessmentListAdapter.setOnItemClickListener { adapter, view, position ->
            val healthQuestionItem = adapter.getItem(position) as HealthQuestionItem
            // The tapped row's HealthQuestionItem is passed whole under the key
            // healthQuestionItem, and the detail screen must read it back with that same key.
            val intent =
                Intent(this, AssessmentDetailActivity::class.java).putExtra(
                    "healthQuestionItem", healthQuestionItem
                )
            startActivity(intent)
        }

        healthNewModel.healthQuestionItem.observe(this, Observer { healthQuestionItem ->
            if (healthQuestionItem != null && healthQuestionItem.isNotEmpty()) {
                // Only a non-empty list replaces the rows. A null or empty result leaves the
                // previously shown list on screen rather than clearing it.
                assessmentListAdapter.replaceData(healthQuestionItem)
            }
        })


    }

    fun initData() {
        //获取评估列表
        healthNewModel.GetHealthQuestionLists()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assesment_list
    }
}
