/*
 * Wraps one Retrofit HealthService behind a lazily built shared instance, forwarding each archive,
 * record, dictionary, drug, six-minute report and doctor call unchanged and returning the
 * service's Deferred for the caller to await. Beside the calls it holds several LiveData lists
 * that screens share through the singleton: a setter writes each list, turning null into an empty
 * list, and a read-only property exposes it. The network calls and the LiveData state are
 * independent, since no method here moves a response into the LiveData, so callers do that
 * themselves.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.biz.mine.data.UpLoadFeedBackReq
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.newbiz.activity.mine.data.DrugRequest
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody

class HealthRepository {

    /**
     * Both instance and getInstance() return the same object, created once under a lock on first
     * access, so Kotlin and Java callers share one set of LiveData state.
     */
    companion object {
        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HealthRepository() }
        fun getInstance() = instance
    }

    /**
     * Built on the first network call rather than at construction, so the Retrofit from
     * HttpManager is fetched only then; every later call reuses this one proxy.
     */
    private val healthService by lazy {
        HttpManager.getYunxiRetrofit().create(HealthService::class.java)
    }

    /**
     * Like every network method below, it passes its argument straight to the service and returns
     * the Deferred without awaiting it; checking the BaseResult is left to the caller.
     */
    fun feedback(upLoadFeedBackReq: UpLoadFeedBackReq) : Deferred<BaseResult<Any>> {
        return healthService.feedback(upLoadFeedBackReq)
    }
    fun habitDietSelect() : Deferred<BaseResult<HealthDocmentEntity>> {
        return healthService.habitDietSelect()
    } 
    fun habitDietGet(id:String) : Deferred<BaseResult<Any>> {
        return healthService.habitDietGet(id)
    }

    fun habitDietUpsert(healthDocmentEntity: HealthDocmentEntity) : Deferred<BaseResult<Any>> {
        return healthService.habitDietUpsert(healthDocmentEntity)
    }
    fun patientIllRecordUpsertList() : Deferred<BaseResult<List<MedicalArchivalItem>>> {
        return healthService.patientIllRecordUpsertList()
    }
    fun patientIllRecordDelete(id:String) : Deferred<BaseResult<Any>> {
        return healthService.patientIllRecordDelete(id)
    }
    fun patientIllRecordUpsert(medicalArchivalEntity: MedicalArchivalItem) : Deferred<BaseResult<Any>> {
        return healthService.patientIllRecordUpsert(medicalArchivalEntity)
    }
    /**
     * Because the argument is a TypeBean, this resolves to the service's POST overload on
     * /operate/c/dict, not the GET overload of the same name that takes a query string.
     */
    fun dictSelectAllDict(types: TypeBean) : Deferred<BaseResult<Any>> {
        return healthService.dictSelectAllDict(types)
    }


    fun sixminReportSave(sixminReportSaveRequest: SixminReportSaveRequest) : Deferred<BaseResult<Any>> {
        return healthService.sixminReportSave(sixminReportSaveRequest)
    }
    fun sixminReport() : Deferred<BaseResult<SixminReportSaveRequest>> {
        return healthService.sixminReport()
    }


    fun sixminReportHistory() : Deferred<BaseResult<List<SixminReportHistory>>> {
        return healthService.sixminReportHistory()
    }

    fun selectDict(dictCode: String) : Deferred<BaseResult<List<HealthBorgEntity>>> {
        return healthService.selectDict(dictCode)
    }

    fun patientDrugHistoryUpsert(yxhsPatientDrugHistoryVo: YxhsPatientDrugHistoryVo) : Deferred<BaseResult<Any>> {
        return healthService.patientDrugHistoryUpsert(yxhsPatientDrugHistoryVo)
    }

    fun patientDrugHistorySelect() : Deferred<BaseResult<YxhsPatientDrugHistory>> {
        return healthService.patientDrugHistorySelect()
    }

    fun patientFamilyHistoryUpsert(yxhsPatientFamilyHistoryVo: YxhsPatientFamilyHistoryVo) : Deferred<BaseResult<Any>> {
        return healthService.patientFamilyHistoryUpsert(yxhsPatientFamilyHistoryVo)
    }

    fun patientFamilyHistorySelect() : Deferred<BaseResult<YxhsPatientFamilyHistory>> {
        return healthService.patientFamilyHistorySelect()
    }

    /**
     * These defaults repeat the service's own, so a call with no arguments asks for page 1 with a
     * page size of 30.
     */
    fun doctorGetList(page:Int = 1,pageSize:Int = 30) : Deferred<BaseResult<Any>> {
        return healthService.doctorGetList(page,pageSize)
    }

    fun UpLoadReportRecords(upLoadReportRecordsReq: UpLoadReportRecordsReq) : Deferred<BaseResult<Any>> {
        return healthService.UpLoadReportRecords(upLoadReportRecordsReq)
    }

    fun patientIllRecordCheckRecordsList(req: HealthKeyIndicatorReqest): Deferred<BaseResult<List<UpLoadReportRecordsReq>>> {
        return healthService.patientIllRecordCheckRecordsList(req)
    }

    fun upsertCheckRecord(checkReportItem: CheckReportItem): Deferred<BaseResult<Any>> {
        return healthService.upsertCheckRecord(checkReportItem)
    }

    fun patientIllRecordUpsertKpi(yxhsPatientKpiReq: HealthKeyIndicatorSumit): Deferred<BaseResult<Any>> {
        return healthService.patientIllRecordUpsertKpi(yxhsPatientKpiReq)
    }

    fun patientIllRecordSelectKpi(req: HealthKeyIndicatorReqest):Deferred<BaseResult<List<HealthKeyIndicator>>> {
        return healthService.patientIllRecordSelectKpi(req)
    }







    /**
     * Starts as null so observers can tell a list never set from one set but empty;
     * setHealthDrugList is its only writer.
     */
    private  val dataList: MutableLiveData<List<DrugResult>> by lazy {
        MutableLiveData<List<DrugResult>>().apply { value = null }
    }
    val healthDrugList: LiveData<List<DrugResult>>
        get() = dataList

    /**
     * Writes through LiveData's main-thread setter, so it must be called on the main thread;
     * setHealthDrugList(null) stores an empty list, so once set the value is never null again.
     */
    fun setHealthDrugList(data: List<DrugResult>?) {
        dataList.value = data ?: ArrayList()
    }

    private  val userInfos: MutableLiveData<List<UserInfo>> by lazy {
        MutableLiveData<List<UserInfo>>().apply { value = null }
    }


    fun DrugHistory(drugRequest: DrugRequest): Deferred<BaseResult<String>> {
        return healthService.DrugHistory(drugRequest)
    }

    fun Operate(type: String): Deferred<BaseResult<List<DrugResult>>> {
        return healthService.Operate(type)
    }
    fun uploadAttachmentPhoneMore(files: ArrayList<MultipartBody.Part>): Deferred<BaseResult<String>> {
        return healthService.uploadAttachmentPhoneMore(files)
    }

    /**
     * Unlike the lists, this one is public and mutable with no initial value, so it reads null
     * until some caller writes it directly, with no setter to replace null.
     */
    val mutableHealthDocmentEntity by lazy { MutableLiveData<HealthDocmentEntity>() }

    val healthDocmentEntity: LiveData<HealthDocmentEntity>
        get() = mutableHealthDocmentEntity

    fun DeleteRecord(id: String): Deferred<BaseResult<Any>> {
        return healthService.DeleteRecord(id)
    }


    /**
     * Same null-until-set pattern as dataList, written only by setBorgList.
     */
    private  val mutableBorgList: MutableLiveData<List<HealthBorgEntity>> by lazy {
        MutableLiveData<List<HealthBorgEntity>>().apply { value = null }
    }

    val borgList: LiveData<List<HealthBorgEntity>>
        get() = mutableBorgList

    fun setBorgList(data: List<HealthBorgEntity>?) {
        mutableBorgList.value = data ?: ArrayList()
    }
    /**
     * Independent of mutableBorgList even though it holds the same element type, so writing one
     * never changes the other.
     */
    private  val mutablePreList: MutableLiveData<List<HealthBorgEntity>> by lazy {
        MutableLiveData<List<HealthBorgEntity>>().apply { value = null }
    }

    val preList: LiveData<List<HealthBorgEntity>>
        get() = mutablePreList

    fun setPreList(data: List<HealthBorgEntity>?) {
        mutablePreList.value = data ?: ArrayList()
    }

}
