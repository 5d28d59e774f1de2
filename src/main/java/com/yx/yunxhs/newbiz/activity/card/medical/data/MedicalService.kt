package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.net.aplha.BaseResult

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 服药内容
 */

interface MedicalService {
    /**
     * 保存或更新目标
     */
    @POST("/punch/c/target/saveOrUpdateTarget")
    fun saveOrUpdateTarget(@Body targetUpDate: TargetUpDate): Deferred<BaseResult<Any>>

    /**
     * 我的服药列表
     */
    @GET("/punch/c/plan_medicine/selectMedicine")
    fun getMyMedicalList(): Deferred<BaseResult<List<MedicalHomeItem>>>

    /**
     *选择药品 、
     */
    @POST("/punch/c/medicine/selectMedicine")
    fun selectMedicine(@Body searchMedical: SearchMedical): Deferred<BaseResult<List<SearchMedicalItem>>>

    /**
     *添加药品 、
     */
    @POST("/punch/c/medicine/saveMedicine")
    fun addSelectMedicine(@Body searchMedical: SearchMedical): Deferred<BaseResult<String>>

    /**
     *新增我的服药 、
     */
    @POST("/punch/c/plan_medicine/saveOrUpdate")
    fun addMyMedical(@Body addMedicalBean: AddMedicalBean): Deferred<BaseResult<Any>>

    /**
     *删除我的服药 、
     */
    @DELETE("/punch/c/plan_medicine/deleteMedicine/{id}")
    fun deleteMyMedical(@Path("id") id: String): Deferred<BaseResult<Any>>

    /**
     *剂量单位
     */
    @GET("/punch/c/plan_medicine/dosageUnit")
    fun dosageUnit(): Deferred<BaseResult<List<DosageUnitBean>>>

    /**
     *获取提醒服药列表
     */
    @POST("/punch/c/plan_medicine/remindMedicine")
    fun remindMedicine(@Body remindMeicineReq: RemindMeicineReq): Deferred<BaseResult<List<RemindMedicineItem>>>

    /**
     *我的服药
     */
    @GET("/punch/c/record_medicine/myMedicine")
    fun myMedicine(@Query("patientId") patientId: String): Deferred<BaseResult<MyMedicineBean>>

    /**
     *今日我的服药
     */
    @GET("/punch/c/plan_medicine/myMedicineData")
    fun myMedicineData(@Query("patientId") patientId: String): Deferred<BaseResult<List<MyMedicineBeanItem>>>

    /**
     *提交服药
     */
    @POST("/punch/c/record_medicine/recordMedicine")
    fun overMedicine(@Body overMeicineReq: OverMeicineReq): Deferred<BaseResult<Any>>

    /**
     *删除历史
     */
    @DELETE("/punch/c/record_medicine/deleteMedicine/{id}")
    fun deleteMedicine(@Path("id") id: String, @Query("patientId") patientId: String): Deferred<BaseResult<Any>>

    /**
     *历史服药数据
     */
    @POST("/punch/c/plan_medicine/myHistoryMedicineData")
    fun MedicineHistory(@Body medical: MeicineHistoryReq): Deferred<BaseResult<List<MyMedicineBeanItem>>>


}
