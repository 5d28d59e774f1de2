/*
 * Loads, saves and deletes a patient's medical visit records, and saves step counts, through
 * repository singletons. Each public method starts a coroutine in GlobalScope with a shared
 * exception handler, runs the repository call on the IO dispatcher, awaits the deferred result,
 * then switches to the main thread to react. A result code of "0" means success; other codes are
 * only printed, except that a failed delete also shows a toast.
 */
package com.yx.yunxhs.biz.mine.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.health.data.HealthRepository
import com.yx.yunxhs.biz.health.data.MedicalArchivalItem
import com.yx.yunxhs.common.base.CoroutineHandler
import com.yx.yunxhs.common.eventbus.RequestSelectNowStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class MineViewModel : ViewModel() {
    /**
     * Resolved on first use, so the repository singleton is fetched only when a request first
     * needs it.
     */
    private val repo by lazy {
        HealthRepository.getInstance()
    }

    private val mineRelativeRepo by lazy {
        MineRepository.getInstance()
    }

    private val medicalArchivalItem by lazy {
        MutableLiveData<List<MedicalArchivalItem>>()
    }

    /**
     * Read-only view of the list that patientIllRecordUpsertList fills; it stays unset until a
     * successful load.
     */
    val medicalArchivalList: LiveData<List<MedicalArchivalItem>>
        get() = medicalArchivalItem

    fun habitDietSelect(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            // The IO block returns the repository's deferred value, and await suspends until it
            // completes.
            val result = withContext(Dispatchers.IO) {
                repo.habitDietSelect()
            }.await()

            launch(Dispatchers.Main){
                if (result.code != "0") {
                    println("habitDietSelect error xlib")
                }
            }
        }
    }

    fun patientIllRecordUpsertList(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            val result = withContext(Dispatchers.IO) {
                repo.patientIllRecordUpsertList()
            }.await()

            launch(Dispatchers.Main){
                if (result.code == "0") {
                    // A null data payload becomes an empty list, so observers receive an empty
                    // list rather than null.
                    val data = result.data as List<MedicalArchivalItem>? ?: arrayListOf()
                    medicalArchivalItem.value = data
                }else {
                    println("patientIllRecordUpsertList error xlib")
                }
            }
        }
    }

    fun patientIllRecordDelete(id : String, success  : () -> Unit){
        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            val result = withContext(Dispatchers.IO) {
                repo.patientIllRecordDelete(id)
            }.await()

            launch(Dispatchers.Main){
                if (result.code == "0") {
                   // The caller's callback runs on the main thread, and only on code "0".
                   success()
                }else {
                    println("patientIllRecordUpsertList error xlib")
                    // Shows the server message, or a fixed retry prompt when that message is null.
                    ToastNewUtils.showToast(result.message ?:"请重试")
                }
            }
        }
    }

    fun patientIllRecordUpsert(id : String,hospital : String, department: String, time : String,
                               diagnosis :String,  attachmentIds : String,remark: String,success  : () -> Unit){

        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            val result = withContext(Dispatchers.IO) {
                // The record is built from the caller's strings inside the IO block, just before
                // it is sent.
                val medicalRecord = MedicalArchivalItem()
                medicalRecord.hospital = hospital
                medicalRecord.department = department
                medicalRecord.time = time
                medicalRecord.diagnosis = diagnosis
                medicalRecord.remark = remark
                medicalRecord.attachmentIds = attachmentIds
                if (id != null){
                    medicalRecord.id = id
                }
                repo.patientIllRecordUpsert(medicalRecord)
            }.await()

            launch(Dispatchers.Main){
                if (result.code == "0") {
                    // On success a fixed confirmation toast shows before the callback runs; a
                    // failure is only printed, with no toast and no callback.
                    ToastNewUtils.showToast("就诊记录上传成功！")
                    success()
                }else {
                    println("habitDietUpsert error xlib")
                }
            }
        }
    }

    // 保存新的步数
    fun upsertPatientMonitorStep(monitorStep: MonitorStep){
        GlobalScope.launch(CoroutineHandler.coroutineHandler){
            val result = withContext(Dispatchers.IO) {
                mineRelativeRepo.upsertPatientMonitorStep(monitorStep)
            }.await()

            // The result code is not checked: whenever the call returns, the response is printed
            // and the step refresh event is posted.
            launch(Dispatchers.Main){
                println("result :" +  JsonUtils.toJsonString(result))

                // Any exception from posting is printed and dropped here rather than passed to the
                // coroutine handler.
                try {
                    EventBus.getDefault().post(RequestSelectNowStep())
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }
        }
    }
}
