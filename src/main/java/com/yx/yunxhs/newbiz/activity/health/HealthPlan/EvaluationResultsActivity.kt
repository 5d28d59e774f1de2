/*
 * Shows an evaluation-details screen: a vertical list with dividers, where tapping any row opens a
 * dialog with fixed text. initOnCreate sets the title and wires the back button, then initData
 * builds the list. initData fills the adapter with nineteen empty-string rows and registers
 * pull-to-refresh and load-more handlers, which change pageNum before calling getData. It then
 * calls getData once.
 */
package com.yx.yunxhs.newbiz.activity.health.HealthPlan

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.health.HealthPlan.adapter.EvaluationResultsAdapter
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog

import kotlinx.android.synthetic.main.activity_evaluation_results.*

/***
 * 评估结果
 */
class EvaluationResultsActivity :BaseActivity() {

    // Page counter read by getData: refresh resets it to 1, and each load-more adds 1, so after
    // two load-mores it is 3.
    var pageNum=1
    var pageSize=10

    // Lazy, so the adapter is created on first use in initData, after the layout has been set.
    private val evaluationResultsAdapter by lazy {
        EvaluationResultsAdapter()
    }

    override fun getLayoutId(): Int =R.layout.activity_evaluation_results

    override fun initOnCreate() {
        tvTitle.text ="评估详情"

        initListener()
        initData()
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }


    fun initData(){
        // Turns on both the pull-down refresh and the pull-up load-more gestures that the
        // listeners below respond to.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)


        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = evaluationResultsAdapter
        recyclerview.addItemDecoration(
            DefaultDividerItemDecoration(
                this,
                RecyclerView.VERTICAL
            )
        )

        val list= arrayListOf<String>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        // replaceData swaps the adapter's contents for these nineteen empty strings, so nineteen
        // rows show before getData runs.
        evaluationResultsAdapter.replaceData(list)


        refreshLayout.setOnRefreshListener {
            pageNum=1
            getData()
        }

        refreshLayout.setOnLoadMoreListener {
            pageNum += 1
            getData()
        }

        //弹窗
        evaluationResultsAdapter.setItemClickListener(object : EvaluationResultsAdapter.OnItemClickListener{
            // The position and item are ignored, so every row opens the same dialog with the same
            // title and message.
            override fun onItemClick(position: Int, item: String?) {
                val dialog =BloodPressureDescDialog.newInstance("评估结果","根据问卷结果展示，您的心理很正常，无需进行心理治疗效。")
                dialog.show(supportFragmentManager)
            }
        })

        // The first load runs with pageNum still at its initial 1.
        getData()
    }

    fun getData(){

    }
}
