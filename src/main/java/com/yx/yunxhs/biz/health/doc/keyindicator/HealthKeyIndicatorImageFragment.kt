/*
 * Loads the key indicators of type IMAGING_EXAMINATION for one document id into a vertical list,
 * and sends that list back when the submit button is tapped. The submit listener is wired before
 * the load starts. Loading fills the adapter, and submitting reads the adapter's same data list.
 * Submission stops at the first entry whose value is blank.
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
import com.yx.yunxhs.newbiz.utils.KeyboardktUtils

class HealthKeyIndicatorImageFragment : BaseFragment() {
    companion object {
        private const val KEY_DOC_ID = "docId"

        @JvmStatic
        fun newInstance(docId: String): HealthKeyIndicatorImageFragment {
            val fragment = HealthKeyIndicatorImageFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_DOC_ID, docId)
            }
            return fragment
        }
    }

    /**
     * When the argument is missing, the id is an empty string, and that empty id is still sent
     * with both the load and the submit request.
     */
    private val docId: String by lazy {
        arguments?.getString(KEY_DOC_ID) ?: ""
    }
    /**
     * The same type string goes into both the select request and the upsert request.
     */
    val type = "IMAGING_EXAMINATION"

    private val healthKeyIndicatorAdapter by lazy {
        HealthKeyIndicatorAdapter()
    }
    private val mViewModel: MedicalRecordsViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_key_indicator_image
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initShow()
    }

    private fun initShow() {
        val mLayoutManager = LinearLayoutManager(InnerAPI.context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = healthKeyIndicatorAdapter
        mViewModel.patientIllRecordSelectKpi(HealthKeyIndicatorReqest(type, docId)) {
            try {
                // A null result returns from the callback and leaves the current rows untouched.
                // Any exception thrown while replacing the data is only printed.
                healthKeyIndicatorAdapter.replaceData(it?: return@patientIllRecordSelectKpi)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initListener() {
        val keyboardktUtils = KeyboardktUtils()
        requireView().findViewById<RadiusTextView>(R.id.textSubmit).setOnClickListener {
            // Taps that Utils.isFastClick flags are dropped, so a quick double tap sends one
            // request.
            if (Utils.isFastClick()) return@setOnClickListener
            keyboardktUtils.hideKeyboard(requireView().findViewById<RadiusTextView>(R.id.textSubmit))
            submitKeyIndicator()
        }
    }

    private fun submitKeyIndicator() {
        val dataList = healthKeyIndicatorAdapter.data
        // every indicator needs a value before submitting
        dataList.forEachIndexed { index, healthKeyIndicator ->
            LogUtils.i(">>>>>>>>${healthKeyIndicator.value}")
            // Both null and empty count as missing, but a value made only of spaces passes.
            if (healthKeyIndicator.value == null || healthKeyIndicator.value == "") {
                ToastNewUtils.showToast("请完善影像数据")
                // This return leaves submitKeyIndicator itself, not just the forEach lambda, so no
                // request is built.
                return
            }
        }
        // The cast passes the adapter's own list object, not a copy.
        val request = HealthKeyIndicatorSumit(type, docId, dataList as ArrayList<HealthKeyIndicator>)
        mViewModel.patientIllRecordUpsertKpi(request){
            // On success the only effect is a toast; the list is not reloaded.
            ToastNewUtils.showToast("添加成功")
        }
    }
}
