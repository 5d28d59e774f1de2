/*
 * Shows the answered questions of one health assessment in a vertical RecyclerView with dividers.
 * It reads a HealthQuestionItem from the intent and asks HealthNewModel for answers by question
 * and release id. It then fills the adapter from the LiveData the model updates, and a summary
 * panel is shown or hidden from the response and the item's assessed flag.
 */
package com.yx.yunxhs.newbiz.activity.health

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.health.adapter.AssessmentDetailAdapter
import com.yx.yunxhs.newbiz.activity.health.data.HealthNewModel
import com.yx.yunxhs.newbiz.activity.health.data.HealthQuestionAnswerReq
import com.yx.yunxhs.newbiz.activity.health.data.HealthQuestionItem
import kotlinx.android.synthetic.main.activity_assesment_detail.*

class AssessmentDetailActivity : BaseActivity() {

    private val healthNewModel: HealthNewModel by viewModels()

    // Taken from the launching item and set to 0 when null, so only an explicit 1 allows the
    // summary panel.
    var isAssess: Int? = null

    override fun getLayoutId() = R.layout.activity_assesment_detail

    // initListener runs first so the observer is attached before initData triggers the request.
    override fun initOnCreate() {

        //监听
        initListener()

        //初始化
        initData()

    }

    /*
    * 初始化
    * */
    fun initData() {

        recyclerview.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        //添加默认分割线
        recyclerview.addItemDecoration(
            DefaultDividerItemDecoration(
                this,
                1
            )
        )

        recyclerview.adapter = assessmentDetailAdapter

        //返回
        ivBack.setOnClickListener {
            this.finish()
        }

        // The cast throws if the extra is absent or of another type, so callers must pass the item
        // under this key.
        val healthQuestionItem = intent.getSerializableExtra("healthQuestionItem") as HealthQuestionItem

        isAssess = healthQuestionItem.isAssess ?: 0

        val releaseId = healthQuestionItem.releaseId

        val questionId = healthQuestionItem.questionId

        val healthQuestionAnswerReq = HealthQuestionAnswerReq()
        healthQuestionAnswerReq.questionId = questionId
        healthQuestionAnswerReq.releaseId = releaseId

        healthNewModel.GetHealthQuestionAnswer(healthQuestionAnswerReq)
    }

    /*
    * 监听评估答案结果
    * */
    private fun initListener() {

        // A null emission is ignored; each non-null response replaces the adapter's whole list
        // with its results.
        healthNewModel.healthQuestionAnswerRes.observe(this, Observer { healthQuestionAnswerRes ->
            healthQuestionAnswerRes?.run {
                assessmentDetailAdapter.replaceData(results!!)
                // Example: isAssess 1 with summary text makes ClResult visible and shows the text.
                // isAssess 0, or a null summary, hides it.
                if(isAssess == 1) {
                    if(healthQuestionAnswerRes != null && healthQuestionAnswerRes.summary != null) {
                        ClResult.visibility = View.VISIBLE
                        tvSuggest.text = healthQuestionAnswerRes.summary
                    }else{
                        ClResult.visibility = View.GONE
                    }
                }else{
                    ClResult.visibility = View.GONE
                }
            }
        })
    }

    //适配器
    private val assessmentDetailAdapter: AssessmentDetailAdapter by lazy {
        // Created on first access in initData, after the observer has been registered.
        AssessmentDetailAdapter()
    }

}
