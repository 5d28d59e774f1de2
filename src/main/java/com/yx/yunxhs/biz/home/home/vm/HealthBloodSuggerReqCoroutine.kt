/*
 * Passes healthBloodSuggerReq to the view model's repo on the IO dispatcher and awaits the reply.
 * On the main dispatcher it then either posts the reply's data to mutableHealthBloodSuggerRes or
 * shows a toast. Caught exceptions go to viewModel.error.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.data.HealthBloodSuggerReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.runHealthBloodSuggerReq(viewModel: HomeViewModel, healthBloodSuggerReq: HealthBloodSuggerReq) {
    try {
        val data = withContext(Dispatchers.IO) {
            viewModel.repo.healthBloodSuggerReq(healthBloodSuggerReq)
        }.await()
        launch(Dispatchers.Main) {
            // Only the string code "0" counts as success; any other code, null included, toasts
            // the server message, or the fixed fallback text when the message is null.
            if ("0" == data.code) {
                viewModel.mutableHealthBloodSuggerRes.postValue(data.data)
            } else {
                ToastNewUtils.showToast(data.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        viewModel.error(e)
    }
}
