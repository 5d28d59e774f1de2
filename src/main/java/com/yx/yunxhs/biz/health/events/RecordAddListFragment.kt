/*
 * Shows one record-adding list page, LATEST or NORMAL as chosen by its arguments, in a
 * RecyclerView backed by DietRecordAddAdapter. Pages should be created through newInstance, since
 * the lazy properties cast the arguments to non-null types. onViewCreated sets the drug-plan
 * button's visibility, then sets up the list, data and listeners.
 */
package com.yx.yunxhs.biz.health.events

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.utils.DeviceUtil
import com.veltatix.xlib.widgets.radius.RadiusTextView
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.record.drug.HealthDrugPlanActivity
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.common.widgets.home.SpacesItemDecoration
import com.yx.yunxhs.data.home.AddNumberDialogBean
import com.yx.yunxhs.data.home.RecordAddType

/**
 * 作用：最新记录&常用记录 Fragment
 */
class RecordAddListFragment:BaseFragment() {

    /**
     * Read on first use; without a "fragmentType" argument the cast to a non-null type throws.
     */
    private val cardType: RecordAddType by lazy { arguments?.getSerializable("fragmentType") as RecordAddType }

    private val mAdapter: DietRecordAddAdapter by lazy { DietRecordAddAdapter() }

    /**
     * Stored with putInt in newInstance; as with the page type, a missing argument ends in a
     * failed cast.
     */
    private val currentAddType: Int by lazy { arguments?.getSerializable("currentAddType") as Int }


    companion object{
        @JvmStatic
        fun newInstance(type: RecordAddType,currentAddType:Int): RecordAddListFragment {
            val fragment = RecordAddListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("fragmentType", type)
                putInt("currentAddType", currentAddType)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_record_add_list


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, add type 2 on the LATEST page shows the drug-plan button, while the NORMAL
        // page or add type 0 hides it.
        if(currentAddType==2 && cardType == RecordAddType.LATEST){
            requireView().findViewById<RadiusTextView>(R.id.textCheckDrugPlan).visibility = View.VISIBLE
        }else{
            requireView().findViewById<RadiusTextView>(R.id.textCheckDrugPlan).visibility = View.GONE
        }

        initAdapter()
        initData()
        initListener()
    }

    // 数据组装
    fun assembleData(): AddNumberDialogBean? {
        // Add types 0 and 1 each get a fixed bean with a 0 to 500 range; any other type leaves it
        // null, and null is returned.
        var addNumberDialogBean: AddNumberDialogBean? = null
        when (currentAddType) {
            0 -> addNumberDialogBean = AddNumberDialogBean("牛肉", 0, 500, "克", "盘")
            1 -> addNumberDialogBean = AddNumberDialogBean("羽毛球", 0, 500, "分", "小时")
        }
        return addNumberDialogBean
    }

    private fun initListener(){
        // 条目点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            assembleData()
        }
        // 查看用药计划
        requireView().findViewById<RadiusTextView>(R.id.textCheckDrugPlan).setOnClickListener {
            // A tap is dropped whenever Utils.isFastClick() returns true.
            if (Utils.isFastClick()){
                return@setOnClickListener
            }
            // getContext() is null while the fragment is detached, so the drug plan page opens
            // only while attached.
            context?.let { HealthDrugPlanActivity.goToPage(it) }
        }
    }

    private fun initAdapter(){
        requireView().findViewById<RecyclerView>(R.id.recordList).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recordList).adapter = mAdapter
        // Item spacing is 5dp, converted to pixels for the current device.
        requireView().findViewById<RecyclerView>(R.id.recordList).addItemDecoration( SpacesItemDecoration(DeviceUtil.dip2px(mContext, 5f)) )
    }

    private fun initData(){
    }
}
