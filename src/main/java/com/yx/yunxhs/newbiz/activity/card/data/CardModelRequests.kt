/*
 * Thin suspend entry points on CardModel for the card module's calls, each handing off to a task
 * object, a load or fetch function, or an inline block. Most wrap the hand-off in coroutineScope,
 * which returns only after every coroutine launched in it finishes. A Main-thread handler launched
 * on that scope therefore completes before the request call returns. Inside those blocks this is
 * the new scope, so calls that need the model pass this@ with the function's name. A few functions
 * open no scope and run in the caller's coroutine, and the non-suspend functions handle results
 * that were already fetched.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 卡片模块的请求：CardModel 在 GlobalScope 里调用，每个请求交给对应的 Task/Fetch/load 执行，
 * 结果在主线程分发
 */
internal suspend fun CardModel.renewCardRequest(array: ArrayList<String>, success: () -> Unit) =
    coroutineScope { RenewCardTask(this@renewCardRequest, array, success).run(this) }

/**
 * Passes the model, not the scope, so loadCardSetting receives no CoroutineScope from here.
 */
internal suspend fun CardModel.getCardSettingRequest() =
    coroutineScope { loadCardSetting(this@getCardSettingRequest) }

/**
 * Here this is the coroutineScope's scope, handed to saveOrUpdateSport; the CardModel stays the
 * implicit receiver.
 */
internal suspend fun CardModel.saveOrUpdateSportRequest(updataSportReq: UpdataSportReq, success: () -> Unit) =
    coroutineScope { saveOrUpdateSport(this, updataSportReq, success) }

internal suspend fun CardModel.saveOrUpdateWalkRequest(updataSportReq: UpdataSportReq, success: () -> Unit) =
    coroutineScope { saveOrUpdateWalk(this, updataSportReq, success) }

internal suspend fun CardModel.selectDataDrugNameRequest(drugName: String) = coroutineScope {
    try {
        // withContext hands back the awaitable made on IO; await then suspends on the calling
        // dispatcher.
        val result = withContext(Dispatchers.IO) { selectDataDrugNameData(drugName) }.await()
        // Every result reaches showSelectDataDrugNameError on Main, whatever its code.
        launch(Dispatchers.Main) { showSelectDataDrugNameError(result) }
    } catch (e: Exception) {
        // Resolves to CardModel's own error member, which takes precedence over the standard
        // library's throwing error function.
        error(e)
    }
}

internal suspend fun CardModel.selectSportDataRequest(type: String, patientId: String) =
    coroutineScope { CardModelSelectSportData(this@selectSportDataRequest, type, patientId, this).execute() }

internal suspend fun CardModel.selectSportTypeRequest() =
    coroutineScope { CardModelSelectSportType(this@selectSportTypeRequest, this).execute() }

internal suspend fun CardModel.dataDisplayRequest(type: String, patientId: String) =
    coroutineScope { loadDataDisplay(this@dataDisplayRequest, type, patientId) }

/**
 * Not suspending: it handles an already fetched result on whatever thread calls it.
 */
internal fun CardModel.dataDisplayResult(result: BaseResult<*>) = DataDisplayResult(this, result).handle()

internal suspend fun CardModel.walkDisplayRequest(patientId: String) =
    coroutineScope { loadWalkDisplay(patientId, this) }

internal suspend fun CardModel.sportDisplayRequest(patientId: String) =
    coroutineScope { loadSportDisplay(patientId, this) }

internal fun CardModel.sportDisplayResult(result: BaseResult<MySportStepRecord>) =
    CardModelSportDisplayResult(this, result).execute()

/**
 * isDisplayTask hands back an untyped value, and a null or non-Boolean value makes the cast throw
 * before success runs.
 */
internal suspend fun CardModel.isDisplayRequest(success: (Boolean) -> Unit) =
    coroutineScope { isDisplayTask(this@isDisplayRequest) { success(it as Boolean) } }

internal suspend fun CardModel.saveSportRequest(sportRecordReq: SportRecordReq, success: () -> Unit) =
    coroutineScope { saveSport(this, sportRecordReq, success) }

internal suspend fun CardModel.saveBloodPressureRequest(bloodPressureReq: BloodPressureReq, success: () -> Unit) =
    coroutineScope { saveBloodPressureInScope(this, bloodPressureReq, success) }

internal suspend fun CardModel.getBloodPressureRequest(patientId: String) =
    coroutineScope { BloodPressureFetch(this@getBloodPressureRequest, patientId).run(this) }

internal suspend fun CardModel.getOperateRequest(type: String) =
    coroutineScope { getOperateTask(this@getOperateRequest, type) }

internal suspend fun CardModel.getBloodSuggerLatestRequest(patientId: String) =
    coroutineScope { BloodSuggerLatestFetch(this@getBloodSuggerLatestRequest, patientId).run(this) }

internal suspend fun CardModel.saveBloodSuggerRequest(bloodSuggerReq: BloodSuggerReq, success: () -> Unit) =
    coroutineScope { saveBloodSuggerInScope(this, bloodSuggerReq, success) }

/**
 * No coroutineScope here, so loadBloodTrend runs in the caller's coroutine and anything it
 * launches belongs to the caller's scope.
 */
internal suspend fun CardModel.bloodTrendRequest(bloodPressureReq: BloodSuggerTrendReq) = loadBloodTrend(bloodPressureReq)

/**
 * Overload keyed by a type string. bloodSuggerTrend launches its Main handler on this scope, so
 * the call waits for that handler to finish.
 */
internal suspend fun CardModel.bloodSuggerTrendRequest(type: String) =
    coroutineScope { bloodSuggerTrend(this, type) }

/**
 * Overload taking a whole BloodSuggerTrendReq; unlike the string overload above, it opens no
 * scope.
 */
internal suspend fun CardModel.bloodSuggerTrendRequest(bloodPressureReq: BloodSuggerTrendReq) =
    loadBloodSuggerTrend(bloodPressureReq)

/**
 * 血糖趋势结果：code "0" 更新 bloodSuggerTrendRes
 */
internal fun CardModel.showBloodSuggerTrend(result: BaseResult<BloodSuggerTrendRes>) {
    if (result.code == "0") {
        bloodSuggerTrendRes.postValue(result.data)
    } else if (result.code == "100100102") {
        LoginUtils.putUserToken("")
    } else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
}

internal suspend fun CardModel.getCardHomeListRequest(type: String) =
    coroutineScope { loadCardHomeList(this@getCardHomeListRequest, type) }

/**
 * Takes the model as a parameter instead of being an extension, and runs CardHomeListData in the
 * caller's coroutine.
 */
internal suspend fun cardHomeListData(model: CardModel, type: String) = CardHomeListData(model, type).run()

internal fun handleCardHomeListResult(model: CardModel, result: BaseResult<*>) = CardHomeListResult(model, result).run()

internal suspend fun CardModel.saveBloodFatRequest(bloodFatReq: BloodFatReq, success: () -> Unit) =
    coroutineScope { SaveBloodFatTask(this@saveBloodFatRequest, bloodFatReq, success).run(this) }

internal suspend fun CardModel.getBloodFatLatestRequest(patientId: String) =
    coroutineScope { loadBloodFatLatest(this@getBloodFatLatestRequest, patientId) }

internal suspend fun CardModel.getBloodFatTrendRequest(bloodPressureReq: BloodSuggerTrendReq) =
    coroutineScope { loadBloodFatTrend(this@getBloodFatTrendRequest, bloodPressureReq) }

internal suspend fun CardModel.getWeightRequest(patientId: String) =
    coroutineScope { getWeightTask(this@getWeightRequest, patientId) }

internal suspend fun CardModel.addWeightTargetRequest(target: String, success: () -> Unit) =
    coroutineScope { addWeightTarget(this, target, success) }

internal suspend fun CardModel.saveOrUpdateWalkTargetRequest(target: String, success: () -> Unit) =
    coroutineScope { saveOrUpdateWalkTarget(this, target, success) }

internal suspend fun CardModel.saveOrUpdateTargetRequest(updataSportReq: UpdataSportTargetReq, success: () -> Unit) =
    coroutineScope { saveOrUpdateTarget(this, updataSportReq, success) }

/**
 * Like bloodTrendRequest, it opens no scope of its own; loadDietTrend runs in the caller's
 * coroutine.
 */
internal suspend fun CardModel.dietTrendRequest(dietTrendReq: DietTrendReq) = loadDietTrend(dietTrendReq)

internal suspend fun CardModel.drinkTrendRequest(dietTrendReq: DietTrendReq) =
    coroutineScope { DrinkTrendTask(this@drinkTrendRequest, dietTrendReq).run(this) }

internal suspend fun CardModel.getEcgTargetDisplayRequest() =
    coroutineScope { loadEcgTargetDisplay(this@getEcgTargetDisplayRequest) }

internal suspend fun CardModel.saveEcgTargetDisplayRequest(saveEcgTarget: SaveEcgTarget, success: () -> Unit) =
    coroutineScope { saveEcgTargetDisplayInScope(this, saveEcgTarget, success) }

internal suspend fun CardModel.myCardRequest(patientId: String) =
    coroutineScope { MyCardTask(this@myCardRequest, patientId).run(this) }
