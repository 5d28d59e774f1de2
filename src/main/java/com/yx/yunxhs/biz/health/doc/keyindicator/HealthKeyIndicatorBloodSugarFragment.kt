/*
 * Shows the blood sugar key indicators of one record in a list and lets the user submit them. On
 * view creation the submit button is wired first, then the RecyclerView is set up and the view
 * model is asked for indicators matching this type and the docId argument, with the result
 * replacing the adapter's data. The adapter's data is the state shared by loading and submitting.
 * On submit each value is checked, and only if all pass is the whole list sent back through the
 * view model with the same type and docId.
 */
package com.yx.yunxhs.biz.health.doc.keyindicator

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.HealthKeyIndicator
import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorReqest
import com.yx.yunxhs.biz.health.data.HealthKeyIndicatorSumit
import com.yx.yunxhs.biz.health.doc.adapter.HealthKeyIndicatorAdapter
import com.yx.yunxhs.biz.mine.data.MedicalRecordsViewModel
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.utils.Utils

class HealthKeyIndicatorBloodSugarFragment : BaseFragment() {
    /**
     * The same type string goes into both the load request and the submit, so the indicators saved
     * are the same category as those loaded.
     */
    val type = "BLOOD_SUGAR_UNIT"
    private val docId by lazy {
        // If the fragment was not built through newInstance there is no argument, and an empty
        // string is sent in both calls.
        arguments?.getString(KEY_DOC_ID) ?: ""
    }
    private val healthKeyIndicatorAdapter by lazy {
        HealthKeyIndicatorAdapter()
    }
    private val mViewModel by viewModels<MedicalRecordsViewModel>()

    companion object {
        private const val KEY_DOC_ID = "docId"

        /**
         * 关键指标-血糖的详细数据
         * @param docId   docId
         */
        @JvmStatic
        fun newInstance(docId: String) =
            HealthKeyIndicatorBloodSugarFragment().apply {
                // Keeping docId in the arguments bundle lets it survive the fragment being
                // recreated by the system.
                arguments = Bundle().apply {
                    putString(KEY_DOC_ID, docId)
                }
            }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_health_key_indicator_blood_sugar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both init steps call requireView, which works here because onViewCreated runs after the
        // view exists.
        initListener()
        initShow()
    }

    /**
     * 刷新页面的显示
     */
    private fun initShow() {
        //初始化当前页面的数据
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        // The layout manager and adapter are attached before the request, so the callback only has
        // to replace the data.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = healthKeyIndicatorAdapter

        //请求关键指标 - 血糖的数据
        mViewModel.patientIllRecordSelectKpi(
            HealthKeyIndicatorReqest(type, docId)
        ) {
            // A null result is ignored and the list stays as it was.
            it?.let {
                try {
                    healthKeyIndicatorAdapter.replaceData(it)
                } catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 初始化
     */
    private fun initListener() {
        // 保存按钮
        requireView().findViewById<RadiusTextView>(R.id.textSubmit).setOnClickListener {
            // When Utils.isFastClick() returns true the tap is dropped and nothing is submitted.
            if (Utils.isFastClick()) return@setOnClickListener
            // 提交
            submitKeyIndicator()
        }

    }

    private fun submitKeyIndicator() {
        // 检查是否正常
        val datas = healthKeyIndicatorAdapter.data
        // The first failing indicator shows one toast and ends the whole submit, so nothing is
        // sent.
        datas.forEach { healthKeyIndicator ->
            LogUtils.i(">>>>>>>>${healthKeyIndicator.value}")
            // 在这里做处理 如果值为空或大于某个值 提示该数据异常 不能提交
            val value = healthKeyIndicator.value
            // A null value blocks the submit, while an empty string passes as a blank entry. Any
            // other text must parse as a float no higher than 33, so "33" passes and "33.5" is
            // rejected. Text that isn't a number is rejected too.
            if (value == null || (value != "" && (value.toFloatOrNull()?.let { it > 33 } ?: true))) {
                ToastNewUtils.showToast("请填写正常血糖")
                return
            }
        }
        // 提交默认选中的 有提交的地方有数据  否则没数据
        mViewModel.patientIllRecordUpsertKpi(HealthKeyIndicatorSumit(type, docId, datas as ArrayList<HealthKeyIndicator>)) {
            ToastNewUtils.showToast("添加成功")
        }
    }
}
