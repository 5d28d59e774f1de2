/*
 * Lets the user search symptoms, collect picked results into a pending list and submit that list.
 * Typing into the search box asks HealthRecordViewModel for matches, and its symptomSearchEntity
 * observer fills the results panel. Tapping a result appends it to mAlreadyAddList and republishes
 * that same list through symptomAddRecordEntity, whose observer refreshes the "added" list and the
 * empty view. Deleting, after a confirmation dialog, goes through the same list and LiveData.
 * Submitting joins the ids with commas and passes finish as the callback of healthSymptomAdd.
 */
package com.yx.yunxhs.biz.health.record.symptom

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.DeviceUtil
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.normalcenter.RecordDeleteDialog
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.health.data.record.HealthRecordViewModel
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchRecord
import com.yx.yunxhs.biz.health.events.SymptomAlreadyAddAdapter
import com.yx.yunxhs.biz.health.events.SymptomSearchAdapter
import com.yx.yunxhs.common.widgets.home.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_health_symptom_record_add.*

/**
* 功能：添加症状
 **/
class HealthSymptomAddActivity : BaseActivity() {

    companion object {

        /**
         * Uses a plain Intent with no extras, and if context is null nothing is started.
         */
        fun goToPage(context: Context?) {
            var intent = Intent(context, HealthSymptomAddActivity::class.java)
            context?.startActivity(intent)
        }
    }

    private val healthRecordModel by viewModels<HealthRecordViewModel>()

    // Shows the symptoms already picked; it gets its rows only through the addSymptomRecordEntity
    // observer.
    private val mRecordAlreadyAddVpAdapter : SymptomAlreadyAddAdapter by lazy { SymptomAlreadyAddAdapter() }
    private val mRecordSearchAdapter: SymptomSearchAdapter by lazy { SymptomSearchAdapter() }
    // Single source of truth for picked symptoms; the same instance is pushed into the LiveData
    // each time, so the adapter and this list share contents.
    private  val mAlreadyAddList : ArrayList<SymptomSearchRecord> = ArrayList()
    // Starts without a value, so the observer in initObserver first runs after the first add or
    // delete.
    private val symptomAddRecordEntity by lazy { MutableLiveData<ArrayList<SymptomSearchRecord>>() }

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(true)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_health_symptom_record_add
    }

    // The adapters are attached to their RecyclerViews here before any observer can deliver data
    // into them.
    override fun initOnCreate() {
        initLatestAdd()
        initClick()
        initObserver()
        initSearchList()
        initSubmitListener()
        initEditListener()
    }

    /**
     * 搜索框监听
     */
    private fun initEditListener() {
        editSearchSymptom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Any non-empty text starts a search, passing 1 and the text; clearing the box hides
            // the results panel instead of searching.
            override fun afterTextChanged(s: Editable) {
                if(!TextUtils.isEmpty(s.toString())){
                    if(s.toString().isNotEmpty()){
                        healthRecordModel.symptomItemSearch(1,s.toString())
                    }else layoutSearchContent.visibility = View.GONE
                }else layoutSearchContent.visibility = View.GONE
            }

        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 搜索框有内容时，返回键先清空搜索框
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes the back press, so the first press only clears the query and
            // the activity stays open.
            if(!TextUtils.isEmpty(editSearchSymptom.text)){
                editSearchSymptom.text.clear()
                layoutSearchContent.visibility = View.GONE
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 提交已添加的症状
     */
    private fun initSubmitListener() {
        textSubmit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty string means nothing has been picked, so the model call is skipped and
                // a toast is shown instead.
                val idFromList = getIdFromList(mAlreadyAddList)
                if(TextUtils.isEmpty(idFromList)){ToastNewUtils.showToast("请先添加症状")
                    return
                }
                healthRecordModel.healthSymptomAdd(idFromList){ finish() }
            }

        })
    }

    // Builds the id list by appending each id plus a comma, then drops the trailing comma, for
    // example ids a and b give "a,b," and then "a,b". An empty list returns "" before substring
    // could be called on an empty string.
    private fun getIdFromList(mAlreadyAddList: ArrayList<SymptomSearchRecord>): String {
        var result = ""
        for(item in mAlreadyAddList){
            result+=item.id+","
        }
        if(result.isEmpty()){
            return ""
        }
        return result.substring(0,result.length-1)
    }

    /**
     * 搜索列表
     */
    private fun initSearchList() {
        recyclerSearchResult.layoutManager = LinearLayoutManager(this)
        recyclerSearchResult.adapter = mRecordSearchAdapter
        mRecordSearchAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The cast relies on the search adapter holding only SymptomSearchRecord rows.
                // Picking the same result twice adds it twice, since no duplicate check is made.
                val recordItem = adapter.data[position] as SymptomSearchRecord
                mAlreadyAddList.add(recordItem)
                // LiveData setValue notifies observers even when given the same list reference,
                // which is what refreshes the added list here.
                symptomAddRecordEntity.value = mAlreadyAddList
                ToastNewUtils.showToast("添加成功")
                // Clearing the text also triggers afterTextChanged, which hides the panel again
                // for the empty query.
                editSearchSymptom.text.clear()
                layoutSearchContent.visibility = View.GONE
            }
        })
    }

    private fun initObserver() {
        // When the list becomes empty only the visibility changes, and the adapter is not given
        // new data.
        addSymptomRecordEntity.observe(this) {
            if(it.isNotEmpty()){
                mRecordAlreadyAddVpAdapter.replaceData(it)
                textRecordAdded.visibility = View.VISIBLE
                layoutEmptyView.visibility = View.GONE
            }else {
                textRecordAdded.visibility = View.GONE
                layoutEmptyView.visibility = View.VISIBLE
            }
        }
    }

    // A new TextView is built on every call, with padding converted from dp to pixels through
    // DeviceUtil.dip2px.
    private fun getSearchHeader(): TextView {
        var tv = TextView(this)
        tv.text = "搜索结果"
        tv.setTextColor(Color.parseColor("#333333"))
        tv.setPadding(
            DeviceUtil.dip2px(this@HealthSymptomAddActivity, 5f),
            DeviceUtil.dip2px(this@HealthSymptomAddActivity, 10f),
            DeviceUtil.dip2px(this@HealthSymptomAddActivity, 5f),
            DeviceUtil.dip2px(this@HealthSymptomAddActivity, 5f))
        return tv
    }


    private fun initClick() {
        imageBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Search results replace the adapter data and reset the header; a result with no records
        // hides the panel.
        healthRecordModel.symptomSearchEntity.observe(this){
            if(it.records.isNotEmpty()){
                layoutSearchContent.visibility = View.VISIBLE
                mRecordSearchAdapter.replaceData(it.records)
                mRecordSearchAdapter.setHeaderView(getSearchHeader())
            } else {
                layoutSearchContent.visibility = View.GONE
            }
        }
    }


    private fun initLatestAdd() {
        recyclerViewAdded.layoutManager = LinearLayoutManager(this)
        recyclerViewAdded.adapter = mRecordAlreadyAddVpAdapter
        recyclerViewAdded.addItemDecoration(SpacesItemDecoration(DeviceUtil.dip2px(this, 5f)))
        mRecordAlreadyAddVpAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                if(view.id == R.id.iconItemDelete){
                    val deleteDialog = RecordDeleteDialog.newInstance()
                    deleteDialog.setOnSelectCallback {
                        if(it){
                            // The index is the one captured when the delete icon was tapped, and
                            // the item is removed only if the dialog reports true.
                            mAlreadyAddList.removeAt(position)
                            symptomAddRecordEntity.value = mAlreadyAddList
                        }
                    }
                    deleteDialog.show(supportFragmentManager)
                }
            }

        })
    }

    // Read-only view of symptomAddRecordEntity, so outside code can observe the picked list but
    // cannot set it.
    val addSymptomRecordEntity: LiveData<ArrayList<SymptomSearchRecord>>
        get() = symptomAddRecordEntity



}
