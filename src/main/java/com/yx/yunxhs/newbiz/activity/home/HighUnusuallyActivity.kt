/*
 * Shows a list of abnormal records with an empty-state fallback, plus two description texts that
 * can also be opened in a dialog. initOnCreate first wires the views and the LiveData observers,
 * then initData asks HomeNewModel for the abnormal list and the note entries, and the results come
 * back through the two observers. The list observer feeds the adapter. The note observer sets the
 * two texts and keeps LeftStr and RightStr, so the info icons can show the same text in
 * BloodPressureDescDialog.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.home.adapter.HighUnusuallyAdapter
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import com.yx.yunxhs.newbiz.home.data.HomeNewModel
import kotlinx.android.synthetic.main.activity_high_unusually.*

class HighUnusuallyActivity :BaseActivity(){
    // Scoped to this activity by viewModels(), so its LiveData outlives configuration changes such
    // as rotation.
    val homeNewModel: HomeNewModel by viewModels()
    private val highUnusuallyAdapter by lazy {
        HighUnusuallyAdapter()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_high_unusually
    }

    override fun initOnCreate() {
        initListener()
        initData()
    }

    private fun initListener() {

        rvHealthEcgEvents.apply {
            layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
            adapter = highUnusuallyAdapter
            addItemDecoration(DefaultDividerItemDecoration(this@HighUnusuallyActivity, LinearLayoutManager.VERTICAL))
        }

        ivLeftDes.setOnClickListener {
            // Passes LeftStr as the note observer last set it; until a matching note arrives,
            // LeftStr still holds its initial value.
            BloodPressureDescDialog.newInstance("房颤",LeftStr).show(supportFragmentManager)
        }
        ivRightDes.setOnClickListener {
            BloodPressureDescDialog.newInstance("停博",RightStr).show(supportFragmentManager)
        }
        ivBack.setOnClickListener {
            finish()
        }
        // A null or empty list shows clEmpty and hides llContainer, and the adapter keeps its
        // earlier rows, because replaceData runs only for a non-empty list.
        homeNewModel.highAbmormalList.observe(this){
                if (it != null && it.size > 0) {
                    clEmpty.visibility = View.GONE
                    llContainer.visibility = View.VISIBLE
                    highUnusuallyAdapter.replaceData(it)
                } else {
                    clEmpty.visibility = View.VISIBLE
                    llContainer.visibility = View.GONE
                }
        }
        // Without an ECG_ABNORMAL_NOTE list both descriptions keep their text.
        homeNewModel.abnormalNoteBean.observe(this){
            dataList.clear()
            val tvLeftMsg = it.ECG_ABNORMAL_NOTE
            val tvRightMsg = it.ECG_ABNORMAL_TYPE
            // value "11" fills the right (停博) description, "15" the left (房颤) one
            for (index in tvLeftMsg?.indices ?: IntRange.EMPTY) {
                if (tvLeftMsg?.get(index)!!.value =="11"){
                    tvRightDesc.text=tvLeftMsg?.get(index)!!.name
                    // The text view takes name as it is, while RightStr falls back to an empty
                    // string when name is null.
                    RightStr=tvLeftMsg?.get(index)!!.name?:""

                }else if (tvLeftMsg?.get(index)!!.value =="15"){
                    tvLeftDesc.text=tvLeftMsg?.get(index)!!.name
                    LeftStr=tvLeftMsg?.get(index)!!.name?:""
                }
            }
        }
    }
    var dataList= ArrayList<AbnormalNoteBean>()
    // LeftStr and RightStr hold the texts handed to the description dialogs and change only in the
    // note observer.
    var LeftStr =""
    var RightStr =""
    fun getData(){

    }
    fun initData(){
        homeNewModel.getHighBbnormal()
        // Both note types are requested in one TypeBean, joined by a comma.
        homeNewModel.getBanormalList(TypeBean("ECG_ABNORMAL_NOTE,ECG_ABNORMAL_TYPE"))
    }
}
