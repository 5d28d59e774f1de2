/*
 * Saves a BloodSuggerReq through the model's repo under Dispatchers.IO, awaits the result, then
 * branches on the result code in a Main coroutine launched in the caller's scope.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CardModel.saveBloodSuggerInScope(
    scope: CoroutineScope,
    bloodSuggerReq: BloodSuggerReq,
    success: () -> Unit
) {
    try {
        val deferred = withContext(Dispatchers.IO) {
            repo.saveBloodSugger(bloodSuggerReq)
        }
        val deferredRes: BaseResult<*> = deferred.await()
        scope.launch(Dispatchers.Main) {
            // Only code "0" runs success; any other code toasts the result message, or a fixed
            // fallback text when message is null.
            if (deferredRes.code == "0") {
                success()
            } else {
                ToastNewUtils.showToast(deferredRes.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        error(e)
    }
}
