/*
 * Loads step statistics for the home screen: selectStepInfo picks a one-week or one-month window
 * ending one second before TimeUtil.endOfToday, queries the repository on the IO dispatcher, and
 * publishes the data to the LiveData from getStepEntity only when the result code is "0".
 */
package com.yx.yunxhs.biz.home.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.veltatix.xlib.net.aplha.BaseResult
import com.yx.yunxhs.biz.home.step.TimeUtil
import com.yx.yunxhs.biz.mine.data.MineRepository
import com.yx.yunxhs.biz.mine.data.MonitorStepSelect
import com.yx.yunxhs.biz.services.step.StepInfoEntity
import com.yx.yunxhs.common.base.CoroutineHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeStepViewModel : ViewModel() {


    private val repo: MineRepository by lazy { MineRepository.getInstance() }

    private val mutableStepEntity: MutableLiveData<StepInfoEntity> by lazy {
        MutableLiveData<StepInfoEntity>()
    }

    fun getStepEntity(): LiveData<StepInfoEntity> = mutableStepEntity

    fun selectStepInfo(position: Int) {
        // endDate in the request below is computed the same way as now.
        val now = TimeUtil.endOfToday  - 1000

        // One week back by default, one month back for position 1
        var time = now  - TimeUtil.oneWeekTime + 2000
        // Any position other than 1 keeps the one-week window.
        if (position == 1) {
            time = now  - TimeUtil.oneMonthTime + 2000
        }

        viewModelScope.launch(CoroutineHandler.coroutineHandler) {
            val defer = withContext(Dispatchers.IO) {
                repo.selectStepList(
                    MonitorStepSelect(
                        endDate = TimeUtil.endOfToday - 1000,
                        startDate = time,
                        currentFlag = false
                    )
                )
            }

            // withContext hands back the Deferred from selectStepList, and await suspends until
            // its result arrives.
            val baseResult: BaseResult<StepInfoEntity> = defer.await()

            launch(Dispatchers.Main) {
                // On failure the LiveData is left unchanged, so observers keep the previous value.
                if (baseResult.code == "0") {
                    mutableStepEntity.value = baseResult.data
                } else {
                    System.out.println("selectUserInfo error ${"FileViewModel"}")
                }
            }

        }
    }

}
