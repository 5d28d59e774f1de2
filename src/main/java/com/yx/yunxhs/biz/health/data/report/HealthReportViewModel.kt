/*
 * Fetches health-report detail, monthly score and report history through a shared repository, and
 * publishes each result on its own LiveData. Each request method launches a coroutine on
 * GlobalScope and runs the repository call on the IO dispatcher. It then awaits the returned
 * deferred result and switches to the main thread. There it stores the data only when the response
 * code is "0"; any other code just prints a line. The history request also shows a loading dialog
 * around its call.
 */
package com.yx.yunxhs.biz.health.data.report

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportDetailEntity
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportHistoryEntity
import com.yx.yunxhs.biz.health.data.report.entity.HealthReportParam
import com.yx.yunxhs.biz.health.data.report.entity.Report
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.progress.YshLoadingManager
import com.yx.yunxhs.common.widgets.progress.hideLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HealthReportViewModel : ViewModel() {
    private val repo by lazy { HealthReportRepository.getInstance() }

    private val mutableHealthReportEntity:MutableLiveData<HealthReportDetailEntity> by lazy { MutableLiveData<HealthReportDetailEntity>() }
    private val mutableHealthScoreEntity:MutableLiveData<Report> by lazy { MutableLiveData<Report>() }
    private val mutableHealthReportHistoryEntity:MutableLiveData<HealthReportHistoryEntity> by lazy { MutableLiveData<HealthReportHistoryEntity>() }

    /**
     * Read-only views of the private mutable holders, so only this class can publish new values.
     */
    val healthRecordEntity:LiveData<HealthReportDetailEntity> get() = mutableHealthReportEntity
    val healthScoreEntity:LiveData<Report> get() = mutableHealthScoreEntity
    val healthReportHistoryEntity:LiveData<HealthReportHistoryEntity> get() = mutableHealthReportHistoryEntity
    fun healthReportSelect(endTime: Long, startTime: Long? = null) {
        // User height is read at call time, and startTime stays null when the caller omits it.
        val healthReportParam = HealthReportParam(true, endTime, UserInfoUtil.get().height, startTime)
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // The IO block returns a deferred result, which is awaited after leaving the IO
            // context.
            val res =  withContext(Dispatchers.IO) {
                repo.healthReportRequest(healthReportParam)
            }.await()
            // LiveData.value may only be set on the main thread, hence this switch.
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    mutableHealthReportEntity.value = res.data
                } else {
                    println("habitDietSelect error xlib")
                }
            }
        }
    }
    fun healthScoreSelect(startTime: Long) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val res =  withContext(Dispatchers.IO) {
                // startTime is formatted by TimeUtil before being sent.
                repo.healthScoreRequest(TimeUtil.getCurTimeByYYYYMM(startTime))
            }.await()
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    mutableHealthScoreEntity.value = res.data
                } else {
                    println("habitDietSelect error xlib")
                }
            }
        }
    }
    fun healthReportHistory(mActivity: AppCompatActivity) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // This is launched, not awaited, so the request can start before the dialog appears.
            launch(Dispatchers.Main) {
                YshLoadingManager.showDialog(mActivity)
            }
            val res = try {
                withContext(Dispatchers.IO) {
                    repo.healthReportHistoryRequest()
                }.await()
            } finally {
                // Hidden once the request answers or fails, so it closes on success, error codes
                // and exceptions alike.
                hideLoading(mActivity)
            }
            // If the request throws, the exception leaves the coroutine after the finally block,
            // so this step never runs and the history value is left unchanged.
            launch(Dispatchers.Main) {
                if (res.code == "0") {
                    mutableHealthReportHistoryEntity.value = res.data
                } else {
                    println("habitDietSelect error xlib")
                }
            }
        }
    }
}
