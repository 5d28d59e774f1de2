/*
 * Shows a patient's check-in card list and opens the matching recording screen when a card is
 * tapped. The patient id comes in on the launching intent, is kept in currentPatientId and is
 * passed on as the "patientId" extra to most target screens. Data moves one way. onResume asks
 * CardModel to load the cards, and CardModel publishes a MyCardList through myCardList. The
 * observer set in initListener then pushes that list into MyCardAdapter and the two counters.
 * Because the load sits in onResume, coming back from any target screen reloads the list.
 */
package com.yx.yunxhs.newbiz.activity.card

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.common.base.AppConstantData
import com.yx.yunxhs.common.widgets.DefaultDividerItemDecoration
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.TemRecordActivity
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.WeightRecordActivity
import com.yx.yunxhs.newbiz.activity.card.adapter.MyCardAdapter
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodFatActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodRecordActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodSuggerRecordActivity
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.data.MyCardItem
import com.yx.yunxhs.newbiz.activity.card.data.MyCardList
import com.yx.yunxhs.newbiz.activity.card.diet.DietActivity
import com.yx.yunxhs.newbiz.activity.card.drink.DrinkRecordActivity
import com.yx.yunxhs.newbiz.activity.card.ecg.EcgActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminExperimentActivity
import com.yx.yunxhs.newbiz.activity.card.smoke.SmokeRecordActivity
import com.yx.yunxhs.newbiz.activity.card.sport.MyMedicalSportActivity
import com.yx.yunxhs.newbiz.activity.card.symptom.SymptomHomeActivity
import kotlinx.android.synthetic.main.activity_mycard.*

class MyCardActivity:BaseActivity() {
    // Activity-scoped view model; in this screen its myCardList LiveData is the only source of
    // what the list and the counters show.
    private val cardModel by viewModels<CardModel>()
    private val myCardAdapter by lazy { MyCardAdapter() }
    // Read once in initOnCreate from the "patientId" extra. It stays null if the extra is absent,
    // but the load in onResume requires it to be set.
    var currentPatientId:String? = null

    override fun getLayoutId(): Int = R.layout.activity_mycard
    // The observer is registered here, before any load is requested. onResume runs after onCreate,
    // so the first result already has a receiver.
    override fun initOnCreate() {
        currentPatientId = intent.getStringExtra("patientId")
        initListener()
        initData()
    }

    private fun initListener() {
        ivBack.setOnClickListener { finish() }
        // This activity is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observer is dropped on destroy.
        cardModel.myCardList.observe(this, Observer<MyCardList> {
            it?.let {
                // A null list leaves the adapter's previous rows in place, while the counters
                // below are still overwritten.
                if (it.punchCardResultList != null){
                    myCardAdapter.replaceData(it.punchCardResultList!!)
                }

            // Both counts come straight from MyCardList fields rather than from counting the
            // adapter's rows, so they can differ from the number of visible rows.
            tvCardTotal.text = it.totalCount.toString()
            tvCardUn.text = it.waitCount.toString()
            }
        })
    }
    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, so anything recorded in a child screen shows
        // up on coming back. It needs a non-null patient id; the !! throws if the extra was never
        // supplied.
        cardModel.MyCard(currentPatientId!!)
    }
    fun initData(){
        val linearLayoutManager =
            LinearLayoutManager(
                InnerAPI.context, RecyclerView.VERTICAL, false
            )
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = myCardAdapter
        recyclerview.addItemDecoration(
            DefaultDividerItemDecoration(
                this,
                1
            )
        )
        // Picks a screen by the tapped card's code, and most branches forward the current patient
        // id. A code that matches no branch makes the tap do nothing, and since codes are compared
        // with ==, a null code also matches none.
        myCardAdapter.setItemClickListener(object : MyCardAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, item: MyCardItem) {
                if (item.code == AppConstantData.TASK_014){//血糖记录
                    startActivity(Intent(this@MyCardActivity,BloodSuggerRecordActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_010){//饮食记录
                    startActivity(Intent(this@MyCardActivity,DietActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_003){//血压记录
                    startActivity(Intent(this@MyCardActivity,BloodRecordActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_002||item.code == AppConstantData.TASK_004||item.code == AppConstantData.TASK_001){
                    startActivity(Intent(this@MyCardActivity,MyMedicalSportActivity::class.java).putExtra("position",item.code).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_015){//血脂记录
                    startActivity(Intent(this@MyCardActivity,BloodFatActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_011){//6分钟
                    // Unlike the other branches, this one goes through the target's own goToPage
                    // helper with a fixed type and passes no patient id.
                    HealthSixminExperimentActivity.goToPage(this@MyCardActivity,HealthSixminExperimentActivity.TYPE_INITIATE_TYPE_1)
                }else if (item.code == AppConstantData.TASK_009){//症状监测
                    startActivity(Intent(this@MyCardActivity,SymptomHomeActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_005){//心脏康复
                    startActivity(Intent(this@MyCardActivity,RehabilitationBeforeActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_012){//体温
                    startActivity(Intent(this@MyCardActivity,TemRecordActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_013){
                    startActivity(Intent(this@MyCardActivity, WeightRecordActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_006){
                    startActivity(Intent(this@MyCardActivity, RestingHeartBeforeActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_008){
                    startActivity(Intent(this@MyCardActivity, SmokeRecordActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_007){
                    startActivity(Intent(this@MyCardActivity, DrinkRecordActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_016){//量表
                    // ScaleActivity reads no extras in its shown code, so the patient id passed
                    // here is not used by its page URL.
                    startActivity(Intent(this@MyCardActivity, ScaleActivity::class.java).putExtra("patientId",currentPatientId))
                }else if (item.code == AppConstantData.TASK_024){//心电
                  startActivity(Intent(this@MyCardActivity,EcgActivity::class.java).putExtra("patientId",currentPatientId))
                }
            }

        })

    }
}
