/*
 * Shows the renal-function indicator rows for one health document in a vertical list and lets the
 * user submit them. When the view is created, the submit listener is wired first. Then the list is
 * bound to the adapter and loaded through the view model, using the "RENAL_FUNCTION" type and the
 * document id from the arguments. Submitting reads the adapter's rows back and stops with a prompt
 * if any row's value is null or empty. Otherwise it sends the whole list to the view model's
 * upsert call and shows a toast when that callback runs.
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

//肾功能
class HealthKeyIndicatorRenalFragment : BaseFragment() {

    companion object {
        private const val KEY_DOC_ID = "docId"

        @JvmStatic
        fun newInstance(docId: String) = HealthKeyIndicatorRenalFragment().apply {
            val bundle = Bundle()
            bundle.putString(KEY_DOC_ID, docId)
            arguments = bundle
        }
    }

    /**
     * Missing arguments or a missing key give an empty id rather than null; lazy evaluation means
     * the bundle set by newInstance is read on first use.
     */
    private val docId: String by lazy { arguments?.getString(KEY_DOC_ID) ?: "" }

   override fun getLayoutId(): Int = R.layout.fragment_health_key_indicator_renal

   /**
    * Used as the indicator type in both the load request and the submit request, so both calls
    * address the same category.
    */
   val type = "RENAL_FUNCTION"

    private val healthKeyIndicatorAdapter: HealthKeyIndicatorAdapter by lazy {
        HealthKeyIndicatorAdapter()
    }

    private val mViewModel: MedicalRecordsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()

        initShow()

    }

    private fun initShow() {
        val layoutManager = LinearLayoutManager(InnerAPI.context,LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = healthKeyIndicatorAdapter


        val request= HealthKeyIndicatorReqest(type,docId)

        // A null result leaves the current list untouched; an exception from replaceData is
        // printed instead of propagating.
        mViewModel.patientIllRecordSelectKpi(request) { data ->
            if (data == null) return@patientIllRecordSelectKpi
            try {
                healthKeyIndicatorAdapter.replaceData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initListener() {


        val keyboardktUtils = KeyboardktUtils()

        requireView().findViewById<RadiusTextView>(R.id.textSubmit).setOnClickListener{
            // Taps that Utils.isFastClick flags are dropped before any keyboard or submit work
            // happens.
            if(Utils.isFastClick()){
                return@setOnClickListener
            }
            keyboardktUtils.hideKeyboard(requireView().findViewById<RadiusTextView>(R.id.textSubmit))

            submitKeyIndicator()

        }


    }

    private fun submitKeyIndicator() {

        val listData = healthKeyIndicatorAdapter.data

        var value: String? = ""
        val endLoop = listData.size
        var i =0
        // Walks every row by index and returns on the first null or empty value; for example,
        // values "5.1" and "" stop at i = 1 with the prompt. An empty list skips the loop and is
        // submitted as is.
        if(endLoop-1>=i){
            do{
                LogUtils.i(">>>>>>>>${listData[i].value}")
                value = listData[i].value
                if(value==null||value==""){
                    ToastNewUtils.showToast("请完善肾功能数据")
                    return
                }
                i++
            }while(endLoop-1>=i)
        }
        val requestData = HealthKeyIndicatorSumit(type,docId, healthKeyIndicatorAdapter.data as ArrayList<HealthKeyIndicator>)

        // The success toast appears only if the view model invokes this callback.
        mViewModel.patientIllRecordUpsertKpi(requestData){
            ToastNewUtils.showToast("添加成功")
        }



    }
}
