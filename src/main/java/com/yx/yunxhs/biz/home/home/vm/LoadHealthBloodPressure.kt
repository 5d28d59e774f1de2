/*
 * Requests blood pressure data for req on the IO dispatcher, awaits the reply, then handles it in
 * a main-dispatcher coroutine launched in the given scope.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.data.HealthBloodSuggerReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun HomeViewModel.loadHealthBloodPressure(
    scope: CoroutineScope, req: HealthBloodSuggerReq,
) {
    try {
        val deferred = withContext(Dispatchers.IO) { repo.healthBloodPressure(req) }
        deferred.await().let { result ->
            scope.launch(Dispatchers.Main) {
                // Only code "0" posts the data; any other code toasts the server message, or fixed
                // fallback text when that message is null.
                if (result.code == "0") {
                    mutableHealthBloodPressureRes.postValue(result.data)
                } else ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        error(e)
    }
}
