/*
 * Declares the Retrofit endpoints for health archives, visit, check and analysis records, key
 * indicators, dictionaries, devices, uploads, feedback, six-minute reports and doctors. Retrofit
 * builds the implementation from the annotations, and every method but upDataECGCall returns a
 * Deferred of BaseResult that HealthRepository passes through unchanged. All paths start from the
 * host root except the six-minute history, dictSelectAllDict is overloaded, and two ECG methods
 * share one endpoint, as noted at each.
 */
package com.yx.yunxhs.biz.health.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.mine.data.UpLoadFeedBackReq
import com.yx.yunxhs.newbiz.activity.mine.data.AddDeviceReq
import com.yx.yunxhs.newbiz.activity.mine.data.DrugRequest
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import com.yx.yunxhs.newbiz.activity.mine.data.TypeBean

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface HealthService {

        /**
         * HealthRepository exposes no method for this endpoint.
         */
        @POST("/system/c/device")
        fun AddDevice(@Body addDeviceReq: AddDeviceReq): Deferred<BaseResult<Any>>


        @Multipart
        @POST("/system/c/upload/picture")
        fun uploadAttachmentPhoneMore(@Part files: List<MultipartBody.Part>): Deferred<BaseResult<String>>
        @POST("/system/c/patient/archives/disease")
        fun DrugHistory(@Body drugRequest: DrugRequest): Deferred<BaseResult<String>>

        /**
         * The argument, though named page, fills the {type} path segment, so Operate("x") requests
         * /operate/c/dict/x.
         */
        @GET("/operate/c/dict/{type}")
        fun Operate(@Path("type") page: String): Deferred<BaseResult<List<DrugResult>>>


        /**
         * Same endpoint as upDataECGCall. This form is awaited through Deferred and parsed as
         * BaseResult.
         */
        @Multipart
        @POST("/ecg/c/ecg/push")
        fun upDataECG(@Part list: List<MultipartBody.Part>): Deferred<BaseResult<Any>>

        /**
         * Returns a plain Retrofit Call, so the caller executes or enqueues it itself and reads
         * the body as Any, without the BaseResult wrapper.
         */
        @Multipart
        @POST("/ecg/c/ecg/push")
        fun upDataECGCall(@Part list: List<MultipartBody.Part>): Call<Any>

        /**
         * Overloaded with the POST dictSelectAllDict further down; Kotlin picks this one only for
         * a String argument or none, and with the empty-string default the query still goes out as
         * params with no value.
         */
        @GET("/system/smngDictInfo/selectAllDict")
        fun dictSelectAllDict(@Query("params") params: String = ""): Deferred<BaseResult<List<SmngDictInfo>>>

        @GET("/system/smngDictItem/selectDict")
        fun selectDict(@Query("dictCode") dictCode: String): Deferred<BaseResult<List<HealthBorgEntity>>>

        @GET("/system/c/patient/archives/habit")
        fun habitDietSelect(): Deferred<BaseResult<HealthDocmentEntity>>

        @GET("/yunxhs/yxhs/yxhs-habit-diet/get")
        fun habitDietGet(@Query("id") id: String): Deferred<BaseResult<Any>>

        @POST("/system/c/patient/archives/saveHabit")
        fun habitDietUpsert(@Body healthDocmentEntity: HealthDocmentEntity): Deferred<BaseResult<Any>>

        @POST("/system/c/patient/record/saveAnalysisRecord")
        fun UpLoadReportRecords(@Body upLoadReportRecordsReq: UpLoadReportRecordsReq): Deferred<BaseResult<Any>>


        @POST("/yunxhs/yxhs/yxhs-patient-ill-record/upsertAnalysisRecord")
        fun upsertAnalysisRecord(@Body medicalReportItem: MedicalReportItem): Deferred<BaseResult<Any>>


        @POST("/yunxhs/yxhs/yxhs-patient-ill-record/upsertCheckRecord")
        fun upsertCheckRecord(
            @Body checkReportItem: CheckReportItem
        ): Deferred<BaseResult<Any>>
        @POST("/system/c/patient/record/saveKeyIndicator")
        fun patientIllRecordUpsertKpi(
            @Body yxhsPatientKpiReq: HealthKeyIndicatorSumit
        ): Deferred<BaseResult<Any>>
        @POST("/system/c/patient/record/indicator")
        fun patientIllRecordSelectKpi(
            @Body req: HealthKeyIndicatorReqest
        ): Deferred<BaseResult<List<HealthKeyIndicator>>>

        /**
         * Takes the same HealthKeyIndicatorReqest as patientIllRecordSelectKpi but posts to
         * analysis/list and reads back UpLoadReportRecordsReq items, the type that
         * UpLoadReportRecords sends.
         */
        @POST("/system/c/patient/record/analysis/list")
        fun patientIllRecordCheckRecordsList(
            @Body req: HealthKeyIndicatorReqest
        ): Deferred<BaseResult<List<UpLoadReportRecordsReq>>>


        @GET("/system/c/patient/record/page")
        fun patientIllRecordUpsertList(): Deferred<BaseResult<List<MedicalArchivalItem>>>

        @POST("/system/c/patient/record/saveVisitRecord")
        fun patientIllRecordUpsert(
            @Body medicalArchivalItem: MedicalArchivalItem
        ): Deferred<BaseResult<Any>>

        /**
         * The argument, named page, is placed into the {id} segment; DeleteRecord below does the
         * same on the analysis-record path.
         */
        @DELETE("/system/c/patient/record/deleteVisitRecord/{id}")
        fun patientIllRecordDelete(@Path("id") page: String): Deferred<BaseResult<Any>>

        @DELETE("/system/c/patient/record/deleteAnalysisRecord/{id}")
        fun DeleteRecord(@Path("id") page: String): Deferred<BaseResult<Any>>

        /**
         * 意见反馈
         */
        @POST("/operate/c/feedback")
        fun feedback(@Body upLoadFeedBackReq: UpLoadFeedBackReq): Deferred<BaseResult<Any>>

        /**
         * Kotlin chooses this overload whenever a TypeBean is passed, which is the one
         * HealthRepository.dictSelectAllDict reaches.
         */
        @POST("/operate/c/dict")
        fun dictSelectAllDict(@Body types: TypeBean): Deferred<BaseResult<Any>>

        @POST("/system/c/patient/archives/saveDisease")
        fun patientDrugHistoryUpsert(
            @Body yxhsPatientDrugHistoryVo: YxhsPatientDrugHistoryVo
        ): Deferred<BaseResult<Any>>
        @GET("/yunxhs/yxhs/yxhs-patient-drug-history/select")
        fun patientDrugHistorySelect(): Deferred<BaseResult<YxhsPatientDrugHistory>>
        @POST("/yunxhs/yxhs/yxhs-patient-family-history/upsert")
        fun patientFamilyHistoryUpsert(
            @Body yxhsPatientFamilyHistoryVo: YxhsPatientFamilyHistoryVo
        ): Deferred<BaseResult<Any>>
        @GET("/yunxhs/yxhs/yxhs-patient-family-history/select")
        fun patientFamilyHistorySelect(): Deferred<BaseResult<YxhsPatientFamilyHistory>>
        // 六分钟
        @POST("/doctor/health-plan/sport/report-save")
        fun sixminReportSave(@Body sixminReportSaveRequest: SixminReportSaveRequest): Deferred<BaseResult<Any>>

        @GET("/doctor/health-plan/sport/report")
        fun sixminReport(): Deferred<BaseResult<SixminReportSaveRequest>>

        /**
         * With no leading slash this path is resolved relative to the Retrofit base URL's path,
         * while every other path here replaces that path from the host root.
         */
        @GET("doctor/health-plan/sport/app-report-history")
        fun sixminReportHistory(): Deferred<BaseResult<List<SixminReportHistory>>>


        /**
         * Both values go out as query parameters; the defaults ask for page 1 with 30 entries.
         */
        @GET("/doctor/doctor/yxhs-doctor/getList")
        fun doctorGetList(@Query("page") page: Int = 1,@Query("pageSize") pageSize: Int = 30): Deferred<BaseResult<Any>>
}
