package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 卡片管理
 */
interface CardSevice {

    /**
     * 更新打卡卡片类型
     */
    @POST("/operate/c/plan/task/type/renew")
    fun renewCard(@Body array: ArrayList<String>): Deferred<BaseResult<Any>>

    /**
     * 获取打卡设置配置
     */
    @GET("/operate/c/plan/task/type/list")
    fun getCardSetting(): Deferred<BaseResult<CardList>>


    /**
     * 我的卡片
     * 保存或修改运动计划
     */
    @POST("/punch/c/plan/saveOrUpdateSport")
    fun saveOrUpdateSport(@Body updataSportReq: UpdataSportReq): Deferred<BaseResult<Any>>

    /**
     * 保存或修改踏板计划
     */
    @POST("/punch/c/plan/saveOrUpdateWalk")
    fun saveOrUpdateWalk(@Body updataSportReq: UpdataSportReq): Deferred<BaseResult<Any>>

    /**
     * 搜索药品组
     */
    @GET("/punch/c/drug/selectDataDrug/{drugName}")
    fun selectDataDrugName(@Path("drugName") drugName: String): Deferred<BaseResult<Any>>

    /**
     * 搜索
     */
    @GET("/punch/c/plan/selectSportData/{type}")
    fun selectSportData(@Path("type") drugName: String,@Query("patientId") patientId: String): Deferred<BaseResult<StepSportPlanRes>>

    /**
     * 获取所有类型
     */
    @GET("/punch/c/type/selectSportItem")
    fun selectSportType(): Deferred<BaseResult<SportTypeRes>>

    /**
     * 数据展示
     */
    @GET("/punch/c/plan/dataDisplay/{type}")
    fun dataDisplay(@Path("type") drugName: String,@Query("patientId") patientId: String): Deferred<BaseResult<MySportStepRecord>>

    /**
     * 踏板数据展示
     */
    @GET("/punch/c/plan/walkDisplay")
    fun walkDisplay(@Query("patientId") patientId: String): Deferred<BaseResult<MyStepRecord>>


    /**
     * 运动数据展示
     */
    @GET("/punch/c/plan/sportDisplay")
    fun sportDisplay(@Query("patientId") patientId: String): Deferred<BaseResult<MySportStepRecord>>

    /**
     * 体征值盒子现象
     */
    @GET("/punch/c/physical/sign/isDisplay")
    fun isDisplay(): Deferred<BaseResult<Boolean>>

    /**
     * 保存记录
     */
    @POST("/punch/c/record/sport/save")
    fun saveSport(@Body sportRecordReq: SportRecordReq): Deferred<BaseResult<Int>>


    /**=================================================我的卡片模块 =================================================**/

    /**
     * 添加血压
     */
    @POST("/punch/c/blood-pressure")
    fun saveBloodPressure(@Body bloodPressureReq: BloodPressureReq): Deferred<BaseResult<Int>>

    /**
     * 获取血压值
     */
    @GET("/punch/c/blood-pressure/latest/{patientId}")
    fun getBloodPressure(@Path("patientId") page: String): Deferred<BaseResult<BloodPressureReq>>
    /**
     * 搜索药品组
     */
    @GET("/operate/c/dict/{type}")
    fun Operate(@Path("type") page: String): Deferred<BaseResult<List<DrugResult>>>


    /**
     * 添加血糖
     */
    @POST("/punch/c/blood-sugar/save")
    fun saveBloodSugger(@Body bloodSuggerReq: BloodSuggerReq): Deferred<BaseResult<Any>>

    /**
     * 获取血糖
     */
    @GET("/punch/c/blood-sugar/latest/{patientId}")
    fun getBloodSuggerLatest(@Path("patientId") page: String): Deferred<BaseResult<BloodSuggerRes>>

    /**
     * 趋势
     */
    @GET("/punch/c/blood-pressure/trend/{type}")
    fun BloodTrend(@Path("type") type: String): Deferred<BaseResult<BloodTrendRes>>
    /**
     * 趋势
     */
    @POST("/punch/c/blood-pressure/trend")
    fun BloodTrend(@Body bloodPressureReq: BloodSuggerTrendReq): Deferred<BaseResult<BloodTrendRes>>

    /**
     * 趋势
     */
    @GET("/punch/c/blood-sugar/trend/{type}")
    fun BloodSuggerTrend(@Path("type") type: String): Deferred<BaseResult<BloodSuggerTrendRes>>
    /**
     * 趋势
     */
    @POST("/punch/c/blood-sugar/trend")
    fun BloodSuggerTrend(@Body bloodPressureReq: BloodSuggerTrendReq): Deferred<BaseResult<BloodSuggerTrendRes>>

    /**
     * 卡片首页
     */
    @GET("/operate/c/punch-card/page/{patientId}")
    fun CardHomeList(@Path("patientId") patientId: String): Deferred<BaseResult<List<CardHomeItemBean>>>


    /**
     * 添加血脂
     */
    @POST("/punch/c/blood-fat/save")
    fun saveBloodFat(@Body bloodFatReq: BloodFatReq): Deferred<BaseResult<Any>>

    /**
     * 血脂
     */
    @GET("/punch/c/blood-fat/latest/{id}")
    fun getBloodFatLatest(@Path("id") type: String): Deferred<BaseResult<BloodFatReq>>

    /**
     * 血脂趋势
     */
    @POST("/punch/c/blood-fat/trend")
    fun getBloodFatTrend(@Body bloodPressureReq: BloodSuggerTrendReq): Deferred<BaseResult<BloodFatTrendRes>>

    /**
     * 体重
     */
    @GET("/punch/c/physical/sign/physicalSignInfo")
    fun getWeight(@Query("patientId") patientId: String): Deferred<BaseResult<WeightRecordBean>>

    /**
     * weight
     */
    @GET("/punch/c/physical/sign/updateTarget/{target}")
    fun AddWeightTarget(@Path("target") target: String): Deferred<BaseResult<Any>>

    /**
     * 保存或修改踏板目标步数
     */
    @GET("/punch/c/plan/saveOrUpdateWalkTarget/{target}")
    fun saveOrUpdateWalkTarget(@Path("target") target: String): Deferred<BaseResult<Any>>

    /**
     * 保存或修改目标
     */
    @POST("/punch/c/plan/saveOrUpdateTarget")
    fun saveOrUpdateTarget(@Body updataSportReq: UpdataSportTargetReq): Deferred<BaseResult<Any>>


    /**
     * 饮食
     */
    @POST("/punch/c/record-recipes/trend")
    fun DietTrend(@Body dietTrendReq: DietTrendReq): Deferred<BaseResult<DietTrendRes>>

    /**
     * 饮水
     */
    @POST("/punch/c/drink-water/trend")
    fun DrinkTrend(@Body dietTrendReq: DietTrendReq): Deferred<BaseResult<DrinkTrendRes>>

    /**
     * 获取心电目标
     */
    @GET("/ecg/c/ecg/targetDisplay")
    fun getEcgTargetDisplay(): Deferred<BaseResult<EcgTargetBean>>
    /**
     * 设置心电目标
     */
    @POST("/ecg/c/ecg/target")
    fun saveEcgTargetDisplay(@Body saveEcgTarget: SaveEcgTarget): Deferred<BaseResult<Any>>
    /**
     * 我的卡片
     */
    @GET("/punch/c/my-punch-card/index")
    fun MyCard(@Query("patientId") patientId: String): Deferred<BaseResult<MyCardList>>
}
