/*
 * Sends a target save-or-update request and routes its result. The repo call runs on the IO
 * dispatcher and returns a deferred, which is awaited before the handler is launched on Main in
 * the caller's scope. Any exception from the call or the await goes to error instead.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun MedicalModel.runSaveOrUpdateTarget(
    scope: CoroutineScope,
    targetUpDate: TargetUpDate,
    success: () -> Unit
) {
    try {
        val deferred = withContext(Dispatchers.IO) {
            repo.saveOrUpdateTarget(targetUpDate)
        }
        val response = deferred.await()
        scope.launch(Dispatchers.Main) { response.handleSaveOrUpdateTargetResult(success) }
    } catch (e: Exception) {
        error(e)
    }
}

internal fun BaseResult<*>.handleSaveOrUpdateTargetResult(onSuccess: () -> Unit) {
    if (code == "0") {
        onSuccess()
    } else {
        // This code also clears the stored user token before the toast.
        if (code == "100100102") {
            LoginUtils.putUserToken("")
            ToastNewUtils.showToast(message ?: "请求失败")
        } else {
            ToastNewUtils.showToast(message ?: "请求失败")
        }
    }
}
