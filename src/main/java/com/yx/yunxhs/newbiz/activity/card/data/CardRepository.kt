/*
 * Keeps one shared entry point for the card, sport, vital-sign, diet and ECG endpoints. Each
 * request method passes its arguments straight to a Retrofit proxy of CardSevice and returns the
 * Deferred<BaseResult> unchanged, so callers await it and unwrap BaseResult themselves. Nothing
 * from the network is cached here. The two LiveData holders are an in-memory relay instead: one
 * screen posts a sport-step record or a card-home list, and any observer of the same repository
 * instance receives it. Both the proxy and the holders are built lazily on first use.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult
import kotlinx.coroutines.Deferred

/**
 * The posted LiveData state belongs to each instance, so only callers that go through `instance`
 * share the same sport-step and card-home values.
 */
class CardRepository {
    companion object {
        /**
         * With SYNCHRONIZED, the first access creates exactly one repository, even if several
         * threads reach it at the same moment; every later access returns that same object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CardRepository() }
    }

    /**
     * Built on the first request, not at construction. Retrofit reads the annotations on
     * CardSevice to map each method to its HTTP verb and path, using the Retrofit instance from
     * HttpManager.getYunxiRetrofit().
     */
    private val cardSevice by lazy { HttpManager.getYunxiRetrofit().create(CardSevice::class.java) }

    /**
     * Starts with no value, so observers get nothing until setSportStepItem is called for the
     * first time.
     */
    private val sportStepLiveData by lazy {
        MutableLiveData<MySportStepRecord>()
    }

    /**
     * Exposed as read-only LiveData, so outside code can only change the value through
     * setSportStepItem.
     */
    fun getSportStepItem(): LiveData<MySportStepRecord> {
        return sportStepLiveData
    }

    fun setSportStepItem(mySportStepRecord: MySportStepRecord) {
        // postValue may be called from any thread and delivers on the main thread later. If it is
        // called twice before that delivery runs, observers only see the second record.
        sportStepLiveData.postValue(mySportStepRecord)
    }


    /**
     * Holds the card-home list that callers fetch, for example through CardHomeList, and then
     * publish with setCardHomeList. It starts empty of any value.
     */
    private val cardHomeLiveData by lazy {
        MutableLiveData<List<CardHomeItemBean>>()
    }

    /**
     * Read-only view, so observers cannot write the list directly.
     */
    fun getCardHomeList(): LiveData<List<CardHomeItemBean>> {
        return cardHomeLiveData
    }

    fun setCardHomeList(cardHomeList: List<CardHomeItemBean>?) {
        // Because null is accepted, posting null clears the value. Observers then receive null
        // despite the non-null element type, so they must handle that case.
        cardHomeLiveData.postValue(cardHomeList)
    }


    /**
     * 更新打卡卡片类型
     */
    fun renewCard(array: ArrayList<String>): Deferred<BaseResult<Any>> =
        cardSevice.renewCard(array)
    /**
     * 获取打卡设置配置
     */
    fun getCardSetting(): Deferred<BaseResult<CardList>> =
    cardSevice.getCardSetting()

    /**
     * 我的卡片
     * 保存或修改运动计划
     */
    fun saveOrUpdateSport(updataSportReq: UpdataSportReq): Deferred<BaseResult<Any>> =
        cardSevice.saveOrUpdateSport(updataSportReq)
    /**
     * 保存或修改踏板计划
     */
    fun saveOrUpdateWalk(updataSportReq: UpdataSportReq): Deferred<BaseResult<Any>> =
        cardSevice.saveOrUpdateWalk(updataSportReq)
    /**
     * 搜索药品组
     */
    fun selectDataDrugName(DrugName: String): Deferred<BaseResult<Any>> =
    cardSevice.selectDataDrugName(DrugName)

    /**
     * 搜索
     */
    fun selectSportData(type: String,patientId: String): Deferred<BaseResult<StepSportPlanRes>> =
    cardSevice.selectSportData(type,patientId)

    /**
     * 获取所有类型
     */
    fun selectSportType(): Deferred<BaseResult<SportTypeRes>> =
        cardSevice.selectSportType()

    /**
     * 数据展示
     */
    fun dataDisplay(type: String,patientId: String): Deferred<BaseResult<MySportStepRecord>> =
        cardSevice.dataDisplay(type,patientId)

    /**
     * 踏板数据展示
     */
    fun walkDisplay(patientId: String): Deferred<BaseResult<MyStepRecord>> =
        cardSevice.walkDisplay(patientId)

    /**
     * 运动数据展示
     */
    fun sportDisplay(patientId: String): Deferred<BaseResult<MySportStepRecord>> =
        cardSevice.sportDisplay(patientId)

    /**
     * 体征值盒子现象
     */
    fun isDisplay(): Deferred<BaseResult<Boolean>> =
    cardSevice.isDisplay()

    /**
     * 保存记录
     */
    fun saveSport(sportRecordReq: SportRecordReq): Deferred<BaseResult<Int>> =
        cardSevice.saveSport(sportRecordReq)


    /**=================================================我的卡片模块 =================================================**/

    /**
     * 添加血压
     */
    fun saveBloodPressure(bloodPressureReq: BloodPressureReq): Deferred<BaseResult<Int>> =
        cardSevice.saveBloodPressure(bloodPressureReq)

    /**
    获取血压值
     */
    fun getBloodPressure(patientId: String): Deferred<BaseResult<BloodPressureReq>> =
cardSevice.getBloodPressure(patientId)
    /**
     * 搜索药品组
     */
    fun Operate(type: String): Deferred<BaseResult<List<DrugResult>>> =
        cardSevice.Operate(type)


    /**
     * 获取血糖值
     */
    fun getBloodSuggerLatest(patientId: String): Deferred<BaseResult<BloodSuggerRes>> =
        cardSevice.getBloodSuggerLatest(patientId)
    /**
     * 添加血糖
     */
    fun saveBloodSugger(bloodSuggerReq: BloodSuggerReq): Deferred<BaseResult<Any>> =
        cardSevice.saveBloodSugger(bloodSuggerReq)

    /**
     * 趋势
     */
    fun BloodTrend(bloodPressureReq: BloodSuggerTrendReq): Deferred<BaseResult<BloodTrendRes>> =
        cardSevice.BloodTrend(bloodPressureReq)

    /**
     * 趋势
     */
    fun BloodSuggerTrend(type: String): Deferred<BaseResult<BloodSuggerTrendRes>> =
        cardSevice.BloodSuggerTrend(type)

    /**
     * 趋势
     */
    fun BloodSuggerTrend(bloodPressureReq: BloodSuggerTrendReq): Deferred<BaseResult<BloodSuggerTrendRes>> =
        cardSevice.BloodSuggerTrend(bloodPressureReq)

    /**
     * 卡片首页
     */
    fun CardHomeList(type: String): Deferred<BaseResult<List<CardHomeItemBean>>> =
        cardSevice.CardHomeList(type)

    /**
     * 添加血脂
     */
    fun saveBloodFat(bloodFatReq: BloodFatReq): Deferred<BaseResult<Any>> =
        cardSevice.saveBloodFat(bloodFatReq)


    /**
     * 血脂
     */
    fun getBloodFatLatest(patientId: String): Deferred<BaseResult<BloodFatReq>> =
        cardSevice.getBloodFatLatest(patientId)

    /**
     * 血脂趋势
     */
    fun getBloodFatTrend(bloodPressureReq: BloodSuggerTrendReq): Deferred<BaseResult<BloodFatTrendRes>> =
        cardSevice.getBloodFatTrend(bloodPressureReq)

    /**
     * 体重
     */
    fun getWeight(patientId: String): Deferred<BaseResult<WeightRecordBean>> =
        cardSevice.getWeight(patientId)

    /**
     * weight
     */
    fun AddWeightTarget(target: String): Deferred<BaseResult<Any>> =
        cardSevice.AddWeightTarget(target)


    /**
     * 保存或修改踏板目标步数
     */
    fun saveOrUpdateWalkTarget(target: String): Deferred<BaseResult<Any>> =
        cardSevice.saveOrUpdateWalkTarget(target)

    /**
     * 保存或修改目标
     */
    fun saveOrUpdateTarget(updataSportReq: UpdataSportTargetReq): Deferred<BaseResult<Any>> =
        cardSevice.saveOrUpdateTarget(updataSportReq)

    /**
     * 饮食
     */
    fun DietTrend(dietTrendReq: DietTrendReq): Deferred<BaseResult<DietTrendRes>> =
        cardSevice.DietTrend(dietTrendReq)


    /**
     * 饮水
     */
    fun DrinkTrend(dietTrendReq: DietTrendReq): Deferred<BaseResult<DrinkTrendRes>> =
        cardSevice.DrinkTrend(dietTrendReq)


    /**
     * 获取心电目标
     */
    fun getEcgTargetDisplay(): Deferred<BaseResult<EcgTargetBean>> =
        cardSevice.getEcgTargetDisplay()
    /**
     *设置心电次数
     */
    fun saveEcgTargetDisplay(saveEcgTarget: SaveEcgTarget): Deferred<BaseResult<Any>> =
        cardSevice.saveEcgTargetDisplay(saveEcgTarget)
    /**
     * 我的卡片
     */
    fun MyCard(patientId: String): Deferred<BaseResult<MyCardList>> =
        cardSevice.MyCard(patientId)


}
