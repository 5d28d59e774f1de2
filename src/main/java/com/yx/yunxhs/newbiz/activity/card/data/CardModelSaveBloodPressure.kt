/*
 * Saves a blood pressure reading through the model's repo under Dispatchers.IO, awaits the result,
 * then reports the outcome from a Main coroutine launched in the caller's scope.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CardModel.saveBloodPressureInScope(
    scope: CoroutineScope,
    bloodPressureReq: BloodPressureReq,
    success: () -> Unit
) {
    try {

        val deferred = withContext(Dispatchers.IO) {
            repo.saveBloodPressure(
                bloodPressureReq
            )
        }
        val bloodPressureRes: BaseResult<*> = deferred.await()
        // success and the toast run in a separate coroutine on Dispatchers.Main, so this function
        // can return before either of them has run.
        scope.launch(Dispatchers.Main) {
            if (bloodPressureRes.code == "0") {
                success()
            } else {
                ToastNewUtils.showToast(bloodPressureRes.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        error(e)
    }
}
