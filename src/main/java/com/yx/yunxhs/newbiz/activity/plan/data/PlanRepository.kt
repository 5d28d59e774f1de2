/*
 * Wraps the PlanService calls and holds one shared LiveData of the plan task list, reached through
 * the lazily built singleton from getInstance. The network methods return the Deferred as is, and
 * callers await it to get the BaseResult.
 */
package com.yx.yunxhs.newbiz.activity.plan.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.net.aplha.HttpManager
import kotlinx.coroutines.Deferred

class PlanRepository {

    companion object {
        /**
         * The SYNCHRONIZED lazy makes concurrent first calls to getInstance share one instance, so
         * every caller sees the same planTaskLiveData.
         */
        private val repository: PlanRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PlanRepository() }
        fun getInstance() = repository
    }

    /**
     * Built from HttpManager.yunxiRetrofit on the first network call and reused by every method
     * after that.
     */
    private val planService: PlanService by lazy {
        HttpManager.yunxiRetrofit.create(PlanService::class.java)
    }

    private val planTaskLiveData: MutableLiveData<PlanTaskRes> by lazy {
        MutableLiveData<PlanTaskRes>()
    }
    /**
     * 获取计划任务列表
     */
    fun getPlanTask(): LiveData<PlanTaskRes> {
        return planTaskLiveData
    }
    /**
     * 设置计划任务列表
     */
    fun setPlanTask(planModel: PlanTaskRes) {
        // postValue may be called from any thread. Observers receive the value later on the main
        // thread, and if several posts happen before delivery, only the last one arrives.
        planTaskLiveData.postValue(planModel)
    }
    /**
     * 获取任务列表
     */
    fun getTaskList(): Deferred<BaseResult<List<TaskNameBean>>> {
        return planService.getTaskList()
    }

    /**
     * 保存任务列表
     */
    fun saveTaskList(saveTask:SaveTask): Deferred<BaseResult<Any>> {
        return planService.saveTaskList(saveTask)
    }

    fun getMyPlan(endDate:String): Deferred<BaseResult<PlanTaskRes>> {
        return planService.getMyPlan(endDate)
    }
    /**
     * 删除我的计划
     * @param id 计划id
     */
    fun MyPlanDelete(id:String): Deferred<BaseResult<Any>> {
        return planService.MyPlanDelete(id)
    }

    /**
     * 获取详情
     * @param id 计划id
     */
    fun GetMyPlanDetail(id:String): Deferred<BaseResult<MyPlanDetail>> {
        return planService.GetMyPlanDetail(id)
    }

}
