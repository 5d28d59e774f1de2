/*
 * Shows the blood-fat key indicators of one document in an editable list and submits them back.
 * The document id comes from the fragment arguments. Together with the fixed BLOOD_FAT type, it
 * forms both the load request in initShow and the upsert in submitKeyIndicator. The adapter's data
 * is shared: loading replaces it, and submitting validates and sends whatever it holds at that
 * moment.
 */
package com.yx.yunxhs.biz.health.doc.keyindicator

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.utils.ToastNewUtils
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
import kotlinx.android.synthetic.main.fragment_health_key_indicator_blood_fat.view.*

class HealthKeyIndicatorBloodFatFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(docId:String): HealthKeyIndicatorBloodFatFragment {
            val fragment=HealthKeyIndicatorBloodFatFragment()
            val bundle =Bundle()
            bundle.putString("docId",docId)
            fragment.arguments=bundle
            return fragment
        }
    }

    private val docId:String by lazy {
        // Falls back to an empty id when the fragment was created without newInstance.
        this.arguments?.getString("docId") ?: ""
    }

    val type:String="BLOOD_FAT"

    private val healthKeyIndicatorAdapter: HealthKeyIndicatorAdapter by lazy { HealthKeyIndicatorAdapter() }
    private val mViewModel by viewModels<MedicalRecordsViewModel>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_health_key_indicator_blood_fat
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initShow()
    }

    private fun initShow(){
        val linearLayoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        view!!.recyclerview.layoutManager = linearLayoutManager
        view!!.recyclerview.adapter = healthKeyIndicatorAdapter


        val healthKeyIndicatorReqest=HealthKeyIndicatorReqest(type,docId)
        // A null result leaves the list as it was. Otherwise the adapter's data is replaced and
        // becomes what submit sends.
        mViewModel.patientIllRecordSelectKpi(healthKeyIndicatorReqest){
            result->
            if(result==null){
                return@patientIllRecordSelectKpi
            }
            try {
                healthKeyIndicatorAdapter.replaceData(result)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }


    private fun initListener(){
        val keyboardktUtils = KeyboardktUtils()

        view!!.textSubmit.setOnClickListener {
            // Drops repeated taps so a rapid double click does not submit twice.
            if (Utils.isFastClick()){return@setOnClickListener}

            keyboardktUtils.hideKeyboard(view!!.textSubmit) //隐藏键盘

            submitKeyIndicator()
        }
    }


    /**
     * 提交关键指标
     */
    private fun submitKeyIndicator(){
        val listData=healthKeyIndicatorAdapter.data
        for (i in 0 until listData.size){
            val value=listData[i].value
            LogUtils.i(">>>>>>>>$value")
            // Empty values pass, but a non-empty value must parse as a number no greater than 50.
            // For example "4.5" passes, while "60" is rejected. "abc" is also rejected because the
            // parse gives null, so the elvis yields true. The first rejected row stops the whole
            // submit.
            if (value==null || (value!="" && (value.toFloatOrNull()?.let { it>50 } ?: true))){
                ToastNewUtils.showToast("请填写正常血脂数据")
                return
            }
        }

        val healthKeyIndicatorSumit:HealthKeyIndicatorSumit= HealthKeyIndicatorSumit(
            type,
            docId,
            listData as ArrayList<HealthKeyIndicator>
        )
        // The success toast is shown only from the view model's callback.
        mViewModel.patientIllRecordUpsertKpi(healthKeyIndicatorSumit){
            ToastNewUtils.showToast("添加成功")
        }

    }




}
