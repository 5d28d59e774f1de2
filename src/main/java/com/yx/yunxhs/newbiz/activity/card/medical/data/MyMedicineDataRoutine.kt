/*
 * Loads one patient's medicine list. The IO step receives the whole routine and is awaited after
 * withContext returns. Any exception from fetching or awaiting goes to model.error rather than up
 * to the caller.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的用药列表：fetchMyMedicineData 发请求，postMyMedicineData 在主线程发布结果
 */
class MyMedicineDataRoutine(val model: MedicalModel, val patientId: String) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) { fetchMyMedicineData(this@MyMedicineDataRoutine) }.await()
            // This launch is not awaited, so its errors fall outside the try above.
            scope.launch(Dispatchers.Main) { postMyMedicineData(this@MyMedicineDataRoutine, result) }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
