/*
 * Holds the state of the health-card screens in one ViewModel. Its data sits in lazily created
 * MutableLiveData fields, and observers read each one through a read-only LiveData getter or
 * property. The public actions each start a coroutine and pass their arguments unchanged to a
 * request function of the same name. The fields are internal, so code in the same module can post
 * values while outside callers only observe. Two reads go to a lazily built CardRepository
 * instead. error turns an exception into a coded BaseResult and shows its message as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.newbiz.activity.mine.data.DrugResult

import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CardModel : ViewModel() {
    /**
     * Built on first access by any caller. The shown reads that use it are sportStepItem and the
     * no-argument getCardHomeList.
     */
    internal val repo: CardRepository by lazy {
        CardRepository()
    }
    /**
     * Every MutableLiveData here is created only when first accessed and holds no value until one
     * is posted. A new observer gets no callback before that.
     */
    internal val cardList: MutableLiveData<CardList> by lazy {
        MutableLiveData<CardList>()
    }

    internal val sportTypeRes: MutableLiveData<SportTypeRes> by lazy {
        MutableLiveData<SportTypeRes>()
    }


    /**
     * Holds the request type BloodPressureReq, not a response type. The read-only view is
     * bloodPressureReq further down.
     */
    internal val bloodPressure: MutableLiveData<BloodPressureReq> by lazy {
        MutableLiveData<BloodPressureReq>()
    }

    internal val bloodTrendRes: MutableLiveData<BloodTrendRes> by lazy {
        MutableLiveData<BloodTrendRes>()
    }
    /**
     * Like bloodPressure, this holds a request type, BloodFatReq, and is exposed through
     * bloodFatRes.
     */
    internal val bloodFat: MutableLiveData<BloodFatReq> by lazy {
        MutableLiveData<BloodFatReq>()
    }

    internal val bloodFatTrend: MutableLiveData<BloodFatTrendRes> by lazy {
        MutableLiveData<BloodFatTrendRes>()
    }

    /**
     * Holds a list of DrugResult from the mine module and is exposed through getTypeList.
     */
    internal val typeList: MutableLiveData<List<DrugResult>> by lazy {
        MutableLiveData<List<DrugResult>>()
    }

    internal val bloodSuggerRes: MutableLiveData<BloodSuggerRes> by lazy {
        MutableLiveData<BloodSuggerRes>()
    }


    internal val bloodSuggerTrendRes: MutableLiveData<BloodSuggerTrendRes> by lazy {
        MutableLiveData<BloodSuggerTrendRes>()
    }

    internal val weightRecordBean: MutableLiveData<WeightRecordBean> by lazy {
        MutableLiveData<WeightRecordBean>()
    }


    internal val myStepRecord: MutableLiveData<MyStepRecord> by lazy {
        MutableLiveData<MyStepRecord>()
    }

    internal val mySportStepRecord: MutableLiveData<MySportStepRecord> by lazy {
        MutableLiveData<MySportStepRecord>()
    }

    internal val dietTrendRes: MutableLiveData<DietTrendRes> by lazy {
        MutableLiveData<DietTrendRes>()
    }

    internal val drinkTrendRes: MutableLiveData<DrinkTrendRes> by lazy {
        MutableLiveData<DrinkTrendRes>()
    }

    internal val ecgTargetBean: MutableLiveData<EcgTargetBean> by lazy {
        MutableLiveData<EcgTargetBean>()
    }

    internal val myCardList: MutableLiveData<MyCardList> by lazy {
        MutableLiveData<MyCardList>()
    }

    internal val sportPlanRes: MutableLiveData<StepSportPlanRes> by lazy {
        MutableLiveData<StepSportPlanRes>()
    }

    /**
     * Both the property getters and the getX() functions widen a MutableLiveData to LiveData, so
     * observers cannot set values. Each call returns the same instance held by the field.
     */
    val stepSportRes: LiveData<StepSportPlanRes> get() = sportPlanRes

    fun getMyCardList(): LiveData<MyCardList> {
        return myCardList
    }

    fun getEcgTargetBean(): LiveData<EcgTargetBean> {
        return ecgTargetBean
    }

    fun getCardList(): LiveData<CardList> {
        return cardList
    }

    val dietTrend: LiveData<DietTrendRes> get() = dietTrendRes

    val drinkTrend: LiveData<DrinkTrendRes> get() = drinkTrendRes

    val weightRecord: LiveData<WeightRecordBean> get() = weightRecordBean

    val stepRecord: LiveData<MyStepRecord> get() = myStepRecord

    val sportStepRecord: LiveData<MySportStepRecord> get() = mySportStepRecord

    /**
     * Has no backing field here. Each read calls repo.getSportStepItem(), which builds the
     * repository first if needed.
     */
    val sportStepItem: LiveData<MySportStepRecord> get() = repo.getSportStepItem()

    /**
     * This overload only returns the repository's LiveData. The getCardHomeList(type) overload
     * further down is the one that starts a request.
     */
    fun getCardHomeList(): LiveData<List<CardHomeItemBean>> {
        return repo.getCardHomeList()
    }

    fun getTypeList(): LiveData<List<DrugResult>> {
        return typeList
    }

    fun getBloodSuggerTrendRes(): LiveData<BloodSuggerTrendRes> {
        return bloodSuggerTrendRes
    }

    val bloodFatTrendRes: LiveData<BloodFatTrendRes> get() = bloodFatTrend

    fun getbloodTrendRes(): LiveData<BloodTrendRes> {
        return bloodTrendRes
    }

    fun getBloodSuggerRes(): LiveData<BloodSuggerRes> {
        return bloodSuggerRes
    }

    val bloodFatRes: LiveData<BloodFatReq> get() = bloodFat

    fun getSportTypeRes(): LiveData<SportTypeRes> {
        return sportTypeRes
    }

    val bloodPressureReq: LiveData<BloodPressureReq> get() = bloodPressure

    /**
     * 更新卡片
     */
    fun renewCard(array: ArrayList<String>, success: () -> Unit) {
        // GlobalScope ties the coroutine to the process rather than to this ViewModel, so clearing
        // the ViewModel does not cancel it. The same holds for every launcher below. renewCard
        // returns at once and passes success on to renewCardRequest untouched.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            renewCardRequest(array, success)
        }
    }

    /**
     * 获取卡片设置列表
     */
    fun getCardSetting() {
        // Takes no arguments and returns nothing, so any result can only come back through shared
        // state, not to the caller.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getCardSettingRequest()
        }
    }

    /**
     * 保存运动
     */
    fun saveOrUpdateSport(updataSportReq:UpdataSportReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveOrUpdateSportRequest(updataSportReq, success)
        }
    }

    /**
     * Takes the same UpdataSportReq as saveOrUpdateSport but sends it to a different request
     * function, saveOrUpdateWalkRequest.
     */
    fun saveOrUpdateWalk(updataSportReq:UpdataSportReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveOrUpdateWalkRequest(updataSportReq, success)
        }
    }

    /**
     * 血糖类型
     */
    fun selectDataDrugName(DrugName: String) {
        // The parameter name DrugName keeps its capital letter and is passed on as given.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            selectDataDrugNameRequest(DrugName)
        }
    }

    /**
     * 运动页面
     */
    fun selectSportData(type: String, patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            selectSportDataRequest(type, patientId)
        }
    }

    /**
     * 运动类型
     */
    fun selectSportType() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            selectSportTypeRequest()
        }
    }

    /**
     * 血压展示
     */
    fun dataDisplay(type: String, patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            dataDisplayRequest(type,patientId)
        }
    }

    /**
     * 步行展示
     */
    fun walkDisplay(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            walkDisplayRequest(patientId)
        }
    }

    /**
     * 运动展示
     */
    fun sportDisplay(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            sportDisplayRequest(patientId)
        }
    }

    /**
     * 卡片
     */
    fun isDisplay(success: (Boolean) -> Unit) {
        // Unlike the other callbacks, success here receives a Boolean chosen by isDisplayRequest.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            isDisplayRequest(success)
        }
    }

    /**
     * 保存运动
     */
    fun saveSport(sportRecordReq: SportRecordReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveSportRequest(sportRecordReq, success)
        }
    }

    /**
     * 保存血压
     */
    fun saveBloodPressure(bloodPressureReq: BloodPressureReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveBloodPressureRequest(bloodPressureReq, success)
        }
    }

    /**
     * 获取血压最新数据
     */
    fun getBloodPressure(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getBloodPressureRequest(patientId)
        }
    }


    /**
     * 获取操作手册
     */
    fun getOperate(type: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getOperateRequest(type)
        }
    }

    /**
     * 获取血糖
     */
    fun getBloodSuggerLatest(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getBloodSuggerLatestRequest(patientId)
        }
    }

    /**
     * 保存血糖
     */
    fun saveBloodSugger(bloodSuggerReq: BloodSuggerReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveBloodSuggerRequest(bloodSuggerReq, success)
        }
    }

    /**
     * 血压趋势
     */
    fun BloodTrend(bloodPressureReq: BloodSuggerTrendReq) {
        // BloodTrend, getBloodFatTrend and one BloodSuggerTrend overload all take a
        // BloodSuggerTrendReq.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            bloodTrendRequest(bloodPressureReq)
        }
    }

    /**
     * 获取血糖
     */
    fun BloodSuggerTrend(type: String) {
        // The overload is picked by argument type. For example, BloodSuggerTrend("1") runs this
        // String version, while passing a BloodSuggerTrendReq runs the one below.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            bloodSuggerTrendRequest(type)
        }
    }



    fun BloodSuggerTrend(bloodPressureReq: BloodSuggerTrendReq) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            bloodSuggerTrendRequest(bloodPressureReq)
        }
    }


    /**
     * 健康首页
     */
    fun getCardHomeList(type: String) {
        // The String argument is the only thing that sets this apart from the no-argument
        // getCardHomeList, which returns repository data and starts no request.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getCardHomeListRequest(type)
        }
    }

    /**
     * 保存血脂
     */
    fun saveBloodFat(bloodFatReq: BloodFatReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveBloodFatRequest(bloodFatReq, success)
        }
    }

    /**
     * 获取血脂
     */
    fun getBloodFatLatest(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getBloodFatLatestRequest(patientId)
        }
    }


    /**
     * 获取血脂趋势
     */
    fun getBloodFatTrend(bloodPressureReq: BloodSuggerTrendReq) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getBloodFatTrendRequest(bloodPressureReq)
        }
    }

    /**
     * 获取体重
     */
    fun getWeight(patientId: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getWeightRequest(patientId)
        }
    }

    /**
     * 保存体重目标
     */
    fun AddWeightTarget(target: String, success: () -> Unit) {
        // The target is passed on as the raw String with no parsing here. The same holds for
        // saveOrUpdateWalkTarget.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            addWeightTargetRequest(target,success)
        }
    }

    fun saveOrUpdateWalkTarget(target: String, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveOrUpdateWalkTargetRequest(target,success)
        }
    }

    /**
     * Takes an UpdataSportTargetReq, a different type from the UpdataSportReq used by the
     * save-sport calls.
     */
    fun saveOrUpdateTarget(updataSportReq:UpdataSportTargetReq, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveOrUpdateTargetRequest(updataSportReq,success)
        }
    }

    /**
     * 获取饮食趋势
     */
    fun DietTrend(dietTrendReq: DietTrendReq) {
        // DietTrend and DrinkTrend both take a DietTrendReq but call different request functions.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            dietTrendRequest(dietTrendReq)
        }
    }

    /**
     * 获取饮水趋势
     */
    fun DrinkTrend(dietTrendReq: DietTrendReq) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            drinkTrendRequest(dietTrendReq)
        }
    }

    /**
     * 获取ecg目标
     */
    fun getEcgTargetDisplay() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            getEcgTargetDisplayRequest()
        }
    }

    /**
     * 保存ecg目标
     */
    fun saveEcgTargetDisplay(saveEcgTarget: SaveEcgTarget,success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            saveEcgTargetDisplayRequest(saveEcgTarget,success)
        }
    }

    /**
     * 我的卡片
     */
    fun MyCard(patientId: String) {
        // Each of these launchers returns immediately. A caller that needs ordering, such as
        // saving and then reloading, has to sequence it through the success callback.
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            myCardRequest(patientId)
        }
    }

    /**
     * Maps an exception to a numeric code and a user message, logs it, and shows the message as a
     * toast. Nothing is returned or posted to the LiveData fields.
     */
    fun error(e: Exception) {
        // The TypeToken captures the wildcard BaseResult type so Gson can build an empty instance
        // from "{}". Its code and message are always overwritten by the when block below.
        val type: Type = object : TypeToken<BaseResult<*>>() {}.type
        val s = Gson().fromJson<Any>("{}", type) as BaseResult<*>
        // A null exception message is joined as the text "null", giving "null>>>".
        LogUtils.i(e.message+">>>")
        // Branches are checked in order and the first match wins. For example, a
        // SocketTimeoutException is not a ConnectException, so it reaches the second branch and
        // gets code -3 with the timeout message. Any unlisted type, including other IOExceptions,
        // gets -1 with the server-error message.
        when (e) {
            is ConnectException -> {
                s.code = "-2"
                s.message = "连接异常"
            }
            is TimeoutException, is SocketTimeoutException -> {
                s.code = "-3"
                s.message = "网络连接超时"
            }
            is JsonParseException -> {
                s.code = "-4"
                s.message = "数据解析异常"
            }
            else -> {
                s.code = "-1"
                s.message = "服务器异常"
            }

        }
        // Posting to Dispatchers.Main puts the toast on the UI thread whichever thread called
        // error. Because this uses viewModelScope, unlike the GlobalScope launchers above, a toast
        // not yet dispatched is dropped once the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            ToastNewUtils.showToast(s.message)
        }
    }
}
