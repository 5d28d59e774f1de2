/*
 * Fetches a patient's blood pressure: the repository call starts on the IO dispatcher, its
 * deferred result is awaited, then a Main-thread coroutine posts the data to the model or shows a
 * toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BloodPressureFetch(private val model: CardModel, private val patientId: String) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) {
                model.repo.getBloodPressure(patientId)
            }.await()
            scope.launch(Dispatchers.Main) {
                // Only code "0" counts as success; any other code toasts the server message, or a
                // fixed fallback text when the message is null.
                if (result.code == "0") {
                    model.bloodPressure.postValue(result.data)
                } else {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        } catch (e: Exception) {
            // Only failures from the request or the await land here; the launched block runs
            // outside this try.
            model.error(e)
        }
    }
}
