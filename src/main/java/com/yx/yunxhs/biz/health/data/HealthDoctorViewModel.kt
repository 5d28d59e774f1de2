package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.common.base.CoroutineHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes doctor and health plan lists as read-only LiveData and signs patients, each request
 * loading off the main thread and publishing on the main dispatcher.
 */
class HealthDoctorViewModel : ViewModel() {

    private val repo: HealthDoctorRepository by lazy { HealthDoctorRepository.Companion.getInstance() }

    private val mutableDoctorListEntity by lazy { MutableLiveData<List<PageYxhsDoctorVo>>() }

    private val mutableHealthPlanListEntity by lazy { MutableLiveData<ArrayList<HealthPlanListEntityItem>>() }

    /**
     * Updated only when a response has code "0"; a failed request leaves the previous value
     * untouched.
     */
    val doctorListEntity: LiveData<List<PageYxhsDoctorVo>> get() = mutableDoctorListEntity

    val healthPlanListEntity: LiveData<ArrayList<HealthPlanListEntityItem>> get() = mutableHealthPlanListEntity

    /**
     * Returns nothing; callers observe doctorListEntity for the loaded list.
     */
    fun doctorGetList(id: String) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // withContext runs the repository call on the IO dispatcher and hands back the
            // Deferred it returns; await then suspends until that response arrives.
            val deferred = withContext(Dispatchers.IO) {
                repo.doctorGetList(id)
            }
            val result = deferred.await()
            // LiveData.value must be set on the main thread, hence this child coroutine on
            // Dispatchers.Main.
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    mutableDoctorListEntity.value = result.data
                } else {
                    println("doctorGetList error xlib")
                }
            }
        }
    }

    /**
     * success is invoked once on the main thread: true when the response code is "0", false
     * otherwise.
     */
    fun doctorSignPatient(deptNo: String, userId: String, success: (Boolean) -> Unit) {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                val vo = YxhsDoctorSignPatientVo()
                vo.deptNo = deptNo
                vo.userId = userId
                vo.signStatus = "0"
                repo.doctorSignPatient(vo)
            }
            val result = deferred.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    println("doctorSignPatient success xlib")
                    // The server message is toasted in both branches, whatever the outcome.
                    ToastNewUtils.showToast(StringUtils.trimToEmpty(result.message))
                    success.invoke(true)
                } else {
                    println("doctorSignPatient error xlib")
                    ToastNewUtils.showToast(StringUtils.trimToEmpty(result.message))
                    success.invoke(false)
                }
            }
        }
    }

    /**
     * Same flow as doctorGetList, filling healthPlanListEntity; it takes no arguments.
     */
    fun healthPlanGetList() {
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val deferred = withContext(Dispatchers.IO) {
                repo.healthPlanGetList()
            }
            val result = deferred.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    mutableHealthPlanListEntity.value = result.data
                } else {
                    println("doctorGetList error xlib")
                }
            }
        }
    }
}
