/*
 * Loads a patient's latest blood sugar reading by starting the request on the IO dispatcher and
 * awaiting it, then handling the response on the Main dispatcher.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BloodSuggerLatestFetch (private val model: CardModel, private val patientId: String) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) {
                model.repo.getBloodSuggerLatest(patientId)
            }.await()
            // launch returns at once, so run can finish before the value is posted or the toast is
            // shown.
            scope.launch(Dispatchers.Main) {
                if (result.code == "0") {
                    model.bloodSuggerRes.postValue(result.data)
                } else {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        } catch (e: Exception) {
            // Any exception from starting or awaiting the request goes to the model's error
            // handler instead of propagating.
            model.error(e)
        }
    }
}
