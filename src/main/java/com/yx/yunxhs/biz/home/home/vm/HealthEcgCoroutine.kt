/*
 * Calls repo.healthEcg() on the IO dispatcher and awaits the reply, then switches to the main
 * dispatcher. A "0" code posts the data to mutableHealthEcgRes; any other code toasts the message
 * or the fallback text. Caught exceptions go to viewModel.error.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.runHealthEcg(viewModel: HomeViewModel) {
    try {
        val data = withContext(Dispatchers.IO) {
            viewModel.repo.healthEcg()
        }.await()
        launch(Dispatchers.Main) {
            if ("0" == data.code) {
                viewModel.mutableHealthEcgRes.postValue(data.data)
            } else {
                ToastNewUtils.showToast(data.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        viewModel.error(e)
    }
}
