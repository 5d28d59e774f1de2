/*
 * Keeps a single shared repository that forwards each profile-area call to one MineService proxy
 * and returns that service's Deferred results unchanged. The calls cover relatives, users,
 * devices, step records and doctors. The proxy is built lazily from the Retrofit instance that
 * HttpManager supplies. The repository also holds three lazily created LiveData lists.
 */
package com.yx.yunxhs.biz.mine.data

import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.HttpManager
import kotlinx.coroutines.Deferred

class MineRepository {
    companion object {
        @get:JvmName("instance") // frees the JVM name getInstance() for the function below
        val instance: MineRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MineRepository()
        }
        /**
         * Returns the same lazy object, giving Java-style callers the usual getInstance accessor.
         */
        fun getInstance() = instance
    }

    private val mineService by lazy {
        HttpManager.getYunxiRetrofit()
            .create(MineService::class.java)
    }

    /**
     * Each list starts as null, and this class never writes to it after creating it.
     */
    val myManageList by lazy {
        MutableLiveData<List<UserInfo>>().apply {
            value = null
        }
    }

    val manageMineList by lazy {
        MutableLiveData<List<UserInfo>>().apply {
            value = null
        }
    }

    // 待-申请管理我的人
    val manageRequestList by lazy {
        MutableLiveData<List<UserInfo>>().apply {
            value = null
        }
    }


    fun upsertPatientRelation(patientRelation: PatientRelation) =
        mineService.upsertPatientRelation(patientRelation)

    fun selectUserByCondition(mobile: String?, id: String?) =
        mineService.selectUserByCondition(mobile, id)

    fun patientRelationDelete(id: String) =
        mineService.patientRelationDelete(id)


    fun deviceInfoList() =
        mineService.deviceInfoList()

    /**
     * Resolves to the MineService overload with no parameters (/system/c/device/list), not the one
     * that takes deptNo.
     */
    fun deviceDeviceList() =
        mineService.deviceDeviceList()

    fun deleteDevice(id: String) =
        mineService.deleteDevice(id)


    fun upsertPatientMonitorStep(monitorStep: MonitorStep) =
        mineService.upsertPatientMonitorStep(monitorStep)

    fun selectStepList(monitorStep: MonitorStepSelect) =
        mineService.selectStepList(monitorStep)


    // 选择好的医生
    fun selectDocByCondition(userId: String) =
        mineService.selectDocByCondition(userId)

    fun selectDocuser(userId: String) =
        mineService.selectDocuser(userId)

}
