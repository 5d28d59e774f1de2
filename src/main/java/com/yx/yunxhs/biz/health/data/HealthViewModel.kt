/*
 * Loads and saves health data for the UI: six-minute walk reports, dictionary groups, drug and
 * family history, doctor lists and feedback. Each public method launches a coroutine on
 * GlobalScope with CoroutineHandler.coroutineHandler and hands off to a private job, which
 * forwards to a helper. Most helpers receive this ViewModel, so they can reach repo and the
 * internal MutableLiveData fields. The UI observes the read-only LiveData getters. Because
 * GlobalScope is used, launched work is not cancelled when the ViewModel is cleared.
 */
package com.yx.yunxhs.biz.health.data

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.biz.mine.data.UpLoadFeedBackReq
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.newbiz.activity.mine.data.DrugRequest
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean
import com.yx.yunxhs.newbiz.data.DictItem
import com.yx.yunxhs.newbiz.utils.AppDictInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HealthViewModel : ViewModel() {

    /**
     * Created on first access and kept for the ViewModel's life; reading borgList or preList also
     * triggers its creation.
     */
    internal val repo: HealthRepository by lazy {
        HealthRepository()
    }

    /**
     * The three internal mutable holders are writable only inside this module; the UI sees them
     * through the read-only getters below.
     */
    internal val sixminReportDetailData: MutableLiveData<List<SixminReportHistory>> by lazy { MutableLiveData<List<SixminReportHistory>>() }
    internal val yxhsPatientDrugHistoryData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    internal val yxhsPatientFamilyHistoryData: MutableLiveData<YxhsPatientFamilyHistory> by lazy { MutableLiveData<YxhsPatientFamilyHistory>() }

    /**
     * Unlike the internal holders, this one is public and mutable, and healthDrugList exposes the
     * same instance.
     */
    val dataList by lazy {
        MutableLiveData<List<DrugResult>>()
    }
    val yxhsPatientFamilyHistory: LiveData<YxhsPatientFamilyHistory>
        get() = yxhsPatientFamilyHistoryData
    val yxhsPatientDrugHistory: LiveData<String>
        get() = yxhsPatientDrugHistoryData
    val sixminReportDetail: LiveData<List<SixminReportHistory>>
        get() = sixminReportDetailData
    /**
     * Forwarded straight from the repository, so this class never writes these values itself.
     */
    val borgList: LiveData<List<HealthBorgEntity>>
        get() = repo.borgList
    val preList: LiveData<List<HealthBorgEntity>>
        get() = repo.preList
    val healthDrugList: LiveData<List<DrugResult>>
        get() = dataList

    /**
     * The guard flag is set only after a successful response, so a call made while an earlier
     * request is still in flight, or after a failed one, sends another request.
     */
    fun dictSelectAllDict(types: TypeBean) {
        if (AppDictInfo.dictinfoRequest) {
            return
        }
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // The IO block only obtains the Deferred from the repository; await then suspends the
            // outer coroutine until the result is ready.
            val result = withContext(Dispatchers.IO) {
                repo.dictSelectAllDict(types)
            }.await()
            // Launched as a child coroutine, so the parsing and map building below run on the main
            // thread.
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    val gson = Gson()
                    println(">>>>>>>>>>>>>>>" + gson.toJson(result))
                    // The data is serialized with Gson and re-parsed with fastjson to get a keyed
                    // object; for example, {"a":[...],"b":[...]} yields two entries, one per
                    // dictionary group.
                    val jsonObject = JSON.parseObject(Gson().toJson(result.data))

                    val resultMap = hashMapOf<String, List<DictItem>>()

                    val data = jsonObject.entries

                    // Each entry holds one dictionary group; convert it to a list of DictItem
                    for (i in data) {
                        LogUtils.i(gson.toJson(i.value))
                        // A TypeToken is needed because the List element type is erased at
                        // runtime, and Gson needs it to build DictItem objects.
                        val listPairsType = object : TypeToken<List<DictItem>>() {}.type
                        val listPairs: List<DictItem> = gson.fromJson(gson.toJson(i.value), listPairsType)
                        resultMap[i.key] = listPairs
                    }

                    // The map is stored before the flag is set, so the flag is true only once the
                    // dictionary info is actually available.
                    AppDictInfo.transDictInfoMap(resultMap)
                    AppDictInfo.dictinfoRequest = true

                } else {
                    println("dictSelectAllDict error xlib")
                }
            }
        }
    }

    /**
     * The Boolean callback is passed unchanged to the save loader, which decides when and with
     * what value it runs.
     */
    fun sixminReportSave(
        activity: Activity,
        sixminReportSaveRequest: SixminReportSaveRequest,
        success: (Boolean) -> Unit
    ) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            sixminReportSaveJob(activity, sixminReportSaveRequest, success)
        }
    }

    fun sixminReport() {

        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            sixminReportJob()
        }
    }

    fun sixminReportHistory() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            sixminReportHistoryJob()
        }
    }

    fun selectDict() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            selectDictJob()
        }
    }

    fun selectDictPre() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            selectDictPreJob()
        }
    }

    fun patientDrugHistoryUpsert(hdrugAllergy: String, type: Int, success: () -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            patientDrugHistoryUpsertJob(hdrugAllergy, type, success)
        }
    }

    fun patientDrugHistoryList(drugRequest: DrugRequest) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            patientDrugHistoryListJob(drugRequest)
        }
    }
    /**
     * On code "0" the response list is posted to dataList, which also feeds healthDrugList; on any
     * other code only a log line is printed.
     */
    fun OperateList(type: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val r = withContext(Dispatchers.IO) {
                repo.Operate(type)
            }.await()
            launch(Dispatchers.Main) {
                if (r.code == "0") {
                    println("patientDrugHistorySelect success xlib")

                    // postValue queues the update onto the main thread, even though this block
                    // already runs there.
                    dataList.postValue( r.data)
                } else {
                    println("patientDrugHistorySelect error xlib")
                }
            }
        }
    }
    fun patientFamilyHistoryUpsert(hfamily: String, success: () -> Unit) {

        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            patientFamilyHistoryUpsertJob(hfamily, success)
        }
    }

    fun patientFamilyHistorySelect() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            patientFamilyHistorySelectJob()
        }
    }

    fun doctorGetList() {

        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            doctorGetListJob()
        }
    }

    fun feedback(upLoadFeedBackReq: UpLoadFeedBackReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            feedbackJob(upLoadFeedBackReq, success)
        }
    }

    // request bodies of the calls above, in this package's request helpers
    private suspend fun CoroutineScope.sixminReportSaveJob(activity: Activity, request: SixminReportSaveRequest, success: (Boolean) -> Unit) =
        SixminReportSaveLoader(this@HealthViewModel, activity, request, success)(this)
    /**
     * Each loader is built around this ViewModel and then invoked with the current coroutine
     * scope.
     */
    private suspend fun CoroutineScope.sixminReportJob() = SixminReportLoader(this@HealthViewModel)(this)
    private suspend fun CoroutineScope.sixminReportHistoryJob() = SixminReportHistoryLoader(this@HealthViewModel)(this)
    /**
     * These are not CoroutineScope extensions, so this here is the ViewModel itself rather than
     * the launched scope.
     */
    private suspend fun selectDictJob() = selectDictBody(this)
    private suspend fun selectDictPreJob() = selectDictPreBody(this)
    private suspend fun CoroutineScope.patientDrugHistoryUpsertJob(hdrugAllergy: String, type: Int, success: () -> Unit) =
        patientDrugHistoryUpsert(this@HealthViewModel, hdrugAllergy, type, success)
    private suspend fun CoroutineScope.patientDrugHistoryListJob(drugRequest: DrugRequest) = patientDrugHistoryList(this@HealthViewModel, drugRequest)
    private suspend fun patientFamilyHistoryUpsertJob(hfamily: String, success: () -> Unit) = patientFamilyHistoryUpsertBody(this, hfamily, success)
    private suspend fun CoroutineScope.patientFamilyHistorySelectJob() = patientFamilyHistorySelect(this@HealthViewModel)
    /**
     * These two are not suspend functions, so they run synchronously within the coroutine that
     * launched them.
     */
    private fun doctorGetListJob() = yxhsDoctorGetList()
    private fun feedbackJob(upLoadFeedBackReq: UpLoadFeedBackReq, success: () -> Unit) = yxhsFeedback(upLoadFeedBackReq, success)

}
