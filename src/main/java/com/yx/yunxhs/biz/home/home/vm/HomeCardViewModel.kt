/*
 * Loads the home screen's health cards (ECG reports, abnormal ECG records, blood pressure, HRV and
 * steps) from HomeRepository and MineRepository, and posts the results into LiveData that views
 * observe. Each load runs the repository call on Dispatchers.IO, awaits the deferred result it
 * returns, and publishes the data only when the result code is "0". On any other code the LiveData
 * keeps its last value, and the lambda-taking methods do not call their callback. The two ECG
 * loaders share ecgReportVo, so whichever response arrives last is the one observers see.
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yx.yunxhs.biz.home.home.data.EcgReportVo
import com.yx.yunxhs.biz.home.home.data.FindEcgResult
import com.yx.yunxhs.biz.home.home.data.HomeRepository
import com.yx.yunxhs.biz.home.home.data.HrvReportEntity
import com.yx.yunxhs.biz.home.home.data.MonitorBloodPressureEntity
import com.yx.yunxhs.biz.home.home.data.MonitorBloodSelectReq
import com.yx.yunxhs.biz.home.home.data.YxhsPatientMonitorBloodVo
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.completion.TimeDataUtils
import com.yx.yunxhs.biz.mine.data.MineRepository
import com.yx.yunxhs.biz.mine.data.MonitorStepSelect
import com.yx.yunxhs.biz.services.step.StepInfoEntity
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.common.utils.UserInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeCardViewModel : ViewModel() {

    /**
     * Created on first use, so a ViewModel that never loads a card never builds a repository.
     */
    internal val repo: HomeRepository by lazy { HomeRepository() }

    internal val stepRepo: MineRepository by lazy { MineRepository() }

    private val mutableEcgReportVo by lazy { MutableLiveData<EcgReportVo>() }
    val ecgReportVo: LiveData<EcgReportVo> get() = mutableEcgReportVo
    /**
     * postValue may be called from any thread, and when several posts happen before the main
     * thread runs, observers receive only the last one; a null argument is posted as null.
     */
    fun updateEcgReport(value: EcgReportVo?) {
        mutableEcgReportVo.postValue(value)
    }


    private val mutableFindEcgResult by lazy { MutableLiveData<FindEcgResult>() }
    val findEcgResult: LiveData<FindEcgResult> get() = mutableFindEcgResult
    fun updateFindEcgResult(value: FindEcgResult?) {
        mutableFindEcgResult.postValue(value)
    }

    /**
     * Formats the current time once for each argument, so the same day string is sent as both the
     * start and the end of the range.
     */
    fun ecgAlgReportGetCurr(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.ecgAlgReportGetCurr(TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis()), TimeDataUtils.getFrindlyStringDay(System.currentTimeMillis()))
            }
            // The IO block returns the repository's deferred result unawaited, so this await
            // suspends the launched coroutine until the response is available.
            val baseResult = deferred.await();
            // Child launch on Main, so the LiveData post and the check happen on the UI thread;
            // updateEcgReport still uses postValue, so delivery is queued, not immediate.
            launch(Dispatchers.Main) {
                if (baseResult.code == "0") {
                    // A data value of another type throws ClassCastException here, which the
                    // launch's CoroutineHandler receives; a null data value is posted as null.
                    updateEcgReport(baseResult.data as EcgReportVo?);
                }
            }
        }
    }

    /**
     * The date string is passed to the repository as given; the result replaces whatever
     * ecgAlgReportGetCurr last posted into ecgReportVo.
     */
    fun ecgAlgReportReport(yestoday:String){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.ecgAlgReportReport(yestoday)
            }
            val baseResult = deferred.await();
            launch(Dispatchers.Main) {
                if (baseResult.code == "0") {
                    updateEcgReport(baseResult.data as EcgReportVo?);
                }
            }
        }
    }

    /**
     * 查询异常心电数据
     */
    fun abnormalFindEcgs(abnormal: String,dateTime:String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.abnormalFindEcgs(abnormal,dateTime)
            }
            val baseResult = deferred.await();
            launch(Dispatchers.Main) {
                if (baseResult.code == "0") {
                    println("abnormalFindEcgs success HomeCardViewModel")
                    updateFindEcgResult(baseResult.data as FindEcgResult?);
                } else {
                    println("abnormalFindEcgs error HomeCardViewModel")
                }
            }
        }
    }

    /**
     * Callers learn about success only through the success lambda, which runs on Main; on a
     * non-"0" code it is never invoked and nothing else is reported back.
     */
    fun abnormalExceptionInfo(id: String, abnormal: String, specification: String, success: () -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.abnormalExceptionInfo(id, abnormal, specification)
            }
            val baseResult = deferred.await();
            launch(Dispatchers.Main) {
                if (baseResult.code == "0") {
                    success();
                    println("abnormalFindEcgs success HomeCardViewModel")
                } else {
                    println("abnormalFindEcgs error HomeCardViewModel")
                }
            }
        }
    }

    /**
     * Passes true with today's start and end bounds from TimeUtil, and writes into bloodEntity,
     * not pressureList.
     */
    fun monitorBloodSelect() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.monitorBloodSelect(MonitorBloodSelectReq(true, "${TimeUtil.getWeeOfToday()}", "${TimeUtil.getEndOfToday()}"))
            }
            val baseResult = deferred.await();
            // Without a Main launch the check and postValue run on the coroutine's default
            // dispatcher; postValue still hands delivery to the main thread.
            if (baseResult.code == "0") {
                mutableBloodEntity.postValue(baseResult.data as List<MonitorBloodPressureEntity>?)
            }
        }
    }

    internal val mutableBloodEntity by lazy { MutableLiveData<List<MonitorBloodPressureEntity>>() }
    val bloodEntity: LiveData<List<MonitorBloodPressureEntity>> get() = mutableBloodEntity
    fun monitorBloodSelectHistory(type: Int) {
        // type 0 queries from the first day of the month, anything else from the start of the week
        var startTime = TimeUtil.getStartOfWeek()
        if (type == 0) {
            startTime = TimeUtil.getMonthFirstDay()
        }
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                // Passes false where monitorBloodSelect passes true; for type 0 the range starts
                // at the month's first day, otherwise at the start of the week, and always ends at
                // the end of today.
                repo.monitorBloodSelect(MonitorBloodSelectReq(false, "$startTime", "${TimeUtil.getEndOfToday()}"))
            }
            val baseResult = deferred.await();
            if (baseResult.code == "0") {
                mutablePressureList.postValue(baseResult.data as List<MonitorBloodPressureEntity>?)
            }
        }
    }

    internal val mutablePressureList by lazy { MutableLiveData<List<MonitorBloodPressureEntity>>() }
    val pressureList: LiveData<List<MonitorBloodPressureEntity>> get() = mutablePressureList

    /**
     * The time string goes straight to hrvDetailSelect; the HrvReportEntity result lands in
     * hrvReportEntity.
     */
    fun hrvDetailInfo(time: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.hrvDetailSelect(time)
            }
            val baseResult = deferred.await();
            if (baseResult.code == "0") {
                mutableHrvReportEntity.postValue(baseResult.data as HrvReportEntity?)
            }
        }
    }

    internal val mutableHrvReportEntity by lazy { MutableLiveData<HrvReportEntity>() }
    val hrvReportEntity: LiveData<HrvReportEntity> get() = mutableHrvReportEntity

    /**
     * The readings default to null, so a caller can send just some of them; the patient id is read
     * from UserInfoUtil at the moment the request is built.
     */
    fun monitorBloodUpsert(
        updateDate: String,
        systolicPressure: String? = null,
        diastolicPressure: String? = null,
        pulse: String? = null,
        success: () -> Unit
    ) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.monitorBloodUpsert(YxhsPatientMonitorBloodVo(systolicPressure, diastolicPressure, pulse, updateDate, UserInfoUtil.get().userId))
            }
            val baseResult = deferred.await();
            launch(Dispatchers.Main) {
                if (baseResult.code == "0") {
                    success();
                }
            }
        }
    }

    fun selectStepList() {
        // Unlike the other loaders, this uses viewModelScope, so the request is cancelled when the
        // ViewModel is cleared and nothing is posted afterwards.
        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                // Subtracts 1000 from endOfToday for the first argument and passes weeOfToday
                // second, with true as the flag; the StepInfoEntity result is posted into
                // stepEntity.
                stepRepo.selectStepList(MonitorStepSelect(TimeUtil.endOfToday - 1000, TimeUtil.weeOfToday, true))
            }
            val baseResult = deferred.await();
            if (baseResult.code == "0") {
                mutableStepEntity.postValue(baseResult.data as StepInfoEntity?)
            }
        }
    }

    internal val mutableStepEntity by lazy { MutableLiveData<StepInfoEntity>() }
    val stepEntity: LiveData<StepInfoEntity> get() = mutableStepEntity
}
