/*
 * Requests health home data on the IO dispatcher and awaits it. On the main dispatcher, code "0"
 * posts it to mutableHealthHomeBean; any other code toasts the message or a fallback.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun HomeViewModel.loadHealthHome(scope: CoroutineScope) {
    try {
        val deferred = withContext(Dispatchers.IO) { repo.getHealthHome() }
        deferred.await().let { result ->
            scope.launch(Dispatchers.Main) {
                if (result.code == "0") {
                    mutableHealthHomeBean.postValue(result.data)
                } else ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        error(e)
    }
}
