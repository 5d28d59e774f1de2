/*
 * Splits the medicine-data request in two: fetchMyMedicineData starts the repository call for the
 * routine's patientId and returns its Deferred, and postMyMedicineData applies an awaited result
 * by code, as the other loaders do.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.annotation.MainThread
import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.Deferred

@MainThread
fun postMyMedicineData(routine: MyMedicineDataRoutine, result: BaseResult<*>) {
    if (result.code == "0") {
        // postValue queues the list for the main thread, so observers get it after this call
        // returns; a null data is posted as null.
        routine.model.myMedicineBeanItemData.postValue(result.data as List<MyMedicineBeanItem>?)
    }else if (result.code == "100100102") {
        // Token rejected by the server: clear it
        LoginUtils.putUserToken("")
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }
    else {
        ToastNewUtils.showToast(result.message ?: "请求失败")
    }

}

fun fetchMyMedicineData(routine: MyMedicineDataRoutine): Deferred<BaseResult<*>> {
    return routine.model.repo.myMedicineData(routine.patientId)
}
