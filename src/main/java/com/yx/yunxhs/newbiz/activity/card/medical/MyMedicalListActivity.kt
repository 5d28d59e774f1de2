/*
 * Shows a patient's medication plans as a grouped list. The user can delete one entry, finish one
 * entry, or finish every entry in a group, and each action goes through MedicalModel. Every
 * request needs the patient id that comes from the launching intent. After any successful change,
 * the shared data list is emptied and myMedicineData is called again. The observer set up in
 * initData then appends the new results to data and gives that list to the adapter, so clearing
 * first keeps old rows from building up.
 */
package com.yx.yunxhs.newbiz.activity.card.medical

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.medical.adapter.MyMedicalItemListAdapter
import com.yx.yunxhs.newbiz.activity.card.medical.adapter.MyMedicalListAdapter
import com.yx.yunxhs.newbiz.activity.card.medical.data.MedicalModel
import com.yx.yunxhs.newbiz.activity.card.medical.data.MyMedicineBeanItem
import com.yx.yunxhs.newbiz.activity.card.medical.data.MyMedicineBeanItemItem
import com.yx.yunxhs.newbiz.activity.card.medical.data.OverMeicineReq
import kotlinx.android.synthetic.main.activity_mymedical_list.*

class MyMedicalListActivity : BaseActivity() {


    // Read from the "patientId" intent extra. It is asserted non-null with !! before each model
    // call, so launching without it throws.
    var currentPatientId: String? = null
    private val myMedicalListAdapter: MyMedicalListAdapter by lazy {
        MyMedicalListAdapter()
    }
    private val medicalModel: MedicalModel by viewModels()
    // Reused by both finish handlers. Each handler clears it first, so a request carries only the
    // ids from the current click.
    var ids: ArrayList<String> = ArrayList()
    // Holds what the observer receives and is passed to replaceData. It is emptied before each
    // reload so rows are not doubled.
    var data: ArrayList<MyMedicineBeanItem> = ArrayList()
    override fun initOnCreate() {

        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        initData()

    }

    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }

        tvTitle.setText("我的用药")

        val linearLayoutManager = LinearLayoutManager(InnerAPI.context, LinearLayoutManager.VERTICAL, false)
        recyclerview.layoutManager = linearLayoutManager

        recyclerview.adapter = myMedicalListAdapter
        // Each callback gets the group's position in the outer list and positionItem, the index
        // inside that group's planMedicineResults.
        myMedicalListAdapter.setOnDeleteClickListener(object : MyMedicalItemListAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View, position: Int, positionItem: Int) {
                LogUtils.i("删除" + position + " " + positionItem)
                val item = myMedicalListAdapter.getItem(position) as MyMedicineBeanItem
                val planMedicineResults = item.planMedicineResults
                val planMedicineResultsItem = planMedicineResults!![positionItem]
                val id = planMedicineResultsItem.id

                // On success the whole list is fetched again rather than the row being removed
                // locally.
                medicalModel.deleteMedicine(id!!, currentPatientId!!, onSuccess = {
                    data.clear()
                    medicalModel.myMedicineData(currentPatientId!!)
                })
            }

            override fun onOverClick(view: View, position: Int, positionItem: Int) {
                LogUtils.i("完成" + position + " " + positionItem)
                ids.clear()
                val item = myMedicalListAdapter.getItem(position) as MyMedicineBeanItem
                val planMedicineResults = item.planMedicineResults
                val mymedicineBeanItemItem = planMedicineResults!![positionItem]
                val overMeicineReq = OverMeicineReq()
                overMeicineReq.setPatientId(currentPatientId)
                ids.add(mymedicineBeanItemItem.id!!)
                overMeicineReq.setIds(ids)
                medicalModel.overMedicine(overMeicineReq, onSuccess = {
                    ToastNewUtils.showToast("提交成功")
                    data.clear()
                    medicalModel.myMedicineData(currentPatientId!!)

                })

            }
        })

        // Puts the id of every entry in the tapped group into one request. For example, a group of
        // three entries sends three ids in a single overMedicine call.
        myMedicalListAdapter.setOnAllClickListener(object : MyMedicalListAdapter.OverAllClickLister {
            override fun onAllOverClick(position: Int) {
                ids.clear()
                val item = myMedicalListAdapter.getItem(position)
                val planMedicineResults: List<MyMedicineBeanItemItem>? = item?.planMedicineResults
                val overMeicineReq = OverMeicineReq()
                // setPatientId and setIds are called on every pass with the same values, so the
                // request ends up holding the full ids list.
                for (i in planMedicineResults!!.indices) {
                    overMeicineReq.setPatientId(currentPatientId)
                    ids.add(planMedicineResults[i].id!!)
                    overMeicineReq.setIds(ids)
                }
                medicalModel.overMedicine(overMeicineReq, onSuccess = {
                    data.clear()
                    medicalModel.myMedicineData(currentPatientId!!)
                    ToastNewUtils.showToast("提交成功")

                })
            }
        })
    }
    fun initData(){
        // Each emission is appended to data, not swapped in, which is why callers clear data
        // before asking for a reload.
        medicalModel.medicineBeanItemList.observe(this, Observer { item ->
            data.addAll(item)
            myMedicalListAdapter.replaceData(data)
        })

        medicalModel.myMedicineData(currentPatientId!!)
        data.clear()
    }

    override fun getLayoutId() = R.layout.activity_mymedical_list
}
