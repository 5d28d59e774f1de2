/*
 * Fetches the ECG target display from model.repo on the IO dispatcher and then branches on the
 * result code on Main. Exceptions thrown while fetching or awaiting go to model.error, but those
 * thrown inside the launched block are not caught here.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadEcgTargetDisplay(model: CardModel) {
    try {
        val deferred = withContext(Dispatchers.IO) { model.repo.getEcgTargetDisplay() }
        // await suspends this coroutine until the deferred from the IO block completes, so the
        // branch below always sees a finished result.
        val result = deferred.await()
        launch(Dispatchers.Main) {
            // Only "0" updates ecgTargetBean. The token-clearing code shows no toast and leaves
            // the data unchanged.
            when {
                result.code == "0" -> {
                    model.ecgTargetBean.postValue(result.data)
                }
                // this code clears the stored user token
                result.code == "100100102" -> {
                    LoginUtils.putUserToken("")
                }
                else -> {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
