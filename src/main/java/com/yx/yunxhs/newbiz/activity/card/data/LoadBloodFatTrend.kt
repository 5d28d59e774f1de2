/*
 * Fetches blood-fat trend data for the given BloodSuggerTrendReq through model.repo on the IO
 * dispatcher and awaits the deferred result. It then switches to the main dispatcher and posts
 * successful data to model.bloodFatTrend. Code 100100102 blanks the user token, and any other code
 * shows the server message as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadBloodFatTrend(model: CardModel, bloodPressureReq: BloodSuggerTrendReq) {
    try {
        val def = withContext(Dispatchers.IO) {
            model.repo.getBloodFatTrend(bloodPressureReq)
        }
        val result = def.await()
        // The try only covers the fetch and await, not this launched block.
        launch(Dispatchers.Main) {
            when (result.code) {
                "0" -> {
                    model.bloodFatTrend.postValue(result.data)
                }
                "100100102" -> {
                    LoginUtils.putUserToken("")
                }
                else -> ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        model.error(e)
    }
}
