/*
 * Lets the user collect symptoms for a patient and submit them together in one request. Symptoms
 * arrive through the symptomSearch value of the activity-scoped SymptomModel. Each one is appended
 * to two parallel lists: beans for the adapter and ids for the request. The submit button stays
 * grey and unclickable while the list is empty. A successful add reloads today's symptom list,
 * resets symptomSearch to null and closes the screen.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.symptom.adapter.SymptomSearchHomeAdapter
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomListReq
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomModel
import com.yx.yunxhs.newbiz.activity.card.symptom.data.SymptomSearchListBean
import com.yx.yunxhs.newbiz.activity.card.symptom.data.addSymptomListReq
import com.yx.yunxhs.newbiz.dialog.BloodPressureDescDialog
import kotlinx.android.synthetic.main.activity_symptomsearchhome.*

class SymptomSearchHomeActivity : BaseActivity() {

    var currentPatientId: String? = null
    private var symptomSearchHomeAdapter: SymptomSearchHomeAdapter? = null
    val symptomModel by viewModels<SymptomModel>()
    // Kept index-aligned with arrayListIds: entry i of the ids is the id of bean i, so every add
    // or delete must touch both lists.
    var arrayList = ArrayList<SymptomSearchListBean>()
    var arrayListIds = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_symptomsearchhome

    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        initData()
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        // Starts disabled because no symptom has been chosen yet; the observer in initData enables
        // it.
        tvRecordSymptom.setBackgroundResource(R.drawable.shape_gray_circle_corner)
        tvRecordSymptom.isClickable = false
        symptomSearchHomeAdapter = SymptomSearchHomeAdapter()
        val layoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = symptomSearchHomeAdapter

        tvSearchInput.setOnClickListener {
            startActivity(Intent(this@SymptomSearchHomeActivity, SymptomSearchActivity::class.java))
        }

        symptomSearchHomeAdapter?.setOnDeleteClickListener(object : SymptomSearchHomeAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View, position: Int) {
                // Removing the same position from both lists keeps them aligned; deleting position
                // 1 of three entries leaves two in each.
                arrayList.removeAt(position)
                arrayListIds.removeAt(position)
                symptomSearchHomeAdapter?.replaceData(arrayList)
                // Only the last deletion greys the button again; earlier ones leave it enabled.
                if (arrayList.size <= 0) {
                    tvRecordSymptom.setBackgroundResource(R.drawable.shape_gray_circle_corner)
                    tvRecordSymptom.isClickable = false
                }
            }
        })

        tvRecordSymptom.setOnClickListener {
            // Guards against submitting an empty id list, alongside the isClickable flag.
            if (arrayListIds.size > 0) {
                val addSymptomListReq = addSymptomListReq()
                addSymptomListReq.patientId = currentPatientId
                addSymptomListReq.symptomIds = arrayListIds

                // The lambda runs as the callback after the add call, so the list reload and
                // finish happen in that order.
                symptomModel.addSearchSymptomList(addSymptomListReq) {
                    val symptomListReq = SymptomListReq()
                    symptomListReq.date = NowTimeUtils.getToday()
                    symptomListReq.patientId = currentPatientId

                    symptomModel.getMySymptomList(symptomListReq)
                    // The observer skips null values, so resetting here adds nothing to the lists.
                    symptomModel.setSymptomSearch(null)

                    finish()
                }
            }
        }
        /**列表条目点击查看解释*/
        symptomSearchHomeAdapter?.setOnItemClickListener { adapter, view, position ->

            val stepListBean = adapter.getItem(position) as SymptomSearchListBean
            // The !! operators throw if the tapped bean has no name or definition.
            val newInstance = BloodPressureDescDialog.newInstance(stepListBean?.name!!, stepListBean?.definition!!)
            newInstance.show(supportFragmentManager)
        }
    }

    private fun initData() {
        symptomModel.symptomSearch.observe(this@SymptomSearchHomeActivity, Observer<SymptomSearchListBean?> { it ->
            it?.let {
                arrayList.add(it)
                // Throws if the bean has no id; otherwise both lists grow by one.
                arrayListIds.add(it.id!!)
                LogUtils.i(">>>>>>" + arrayList.size + " " + arrayListIds.size)
                symptomSearchHomeAdapter?.replaceData(arrayList)
                // Re-enables submitting once at least one symptom is listed.
                if (arrayList.size > 0) {
                    tvRecordSymptom.setBackgroundResource(R.drawable.shape_green_circle_corner)
                    tvRecordSymptom.isClickable = true
                }
            }
        })

    }
}
