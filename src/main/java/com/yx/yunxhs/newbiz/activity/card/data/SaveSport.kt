/*
 * Saves a sport record through the repository and awaits the deferred response. On the main
 * dispatcher it then either toasts and calls success, or toasts the failure; exceptions go to
 * error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CardModel.saveSport(
    scope: CoroutineScope,
    sportRecordReq: SportRecordReq,
    success: () -> Unit
) {
    scope.launch {
        try {
            val saveSport = withContext(Dispatchers.IO) {
                repo.saveSport(sportRecordReq)
            }
            val await = saveSport.await()
            launch(Dispatchers.Main) {
                if (await.code == "0") {
                    // On success the server message is toasted only when present, and the callback
                    // runs either way.
                    await.message?.let { ToastNewUtils.showToast(it) }
                    success()
                } else {
                    ToastNewUtils.showToast(await.message ?: "请求失败")
                }
            }
        } catch (e: Exception) {
            error(e)
        }
    }
}
