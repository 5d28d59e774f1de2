/*
 * Loads walking-distance trend data. The Deferred is made on the IO dispatcher and awaited, then
 * the result is applied on the main thread through scope, and any exception from the call or await
 * goes to error.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun SixMinModel.sixMinTrendBody(scope: CoroutineScope) {

    try {
        val result = withContext(Dispatchers.IO) {
            repo.sixMinTrend()
        }.await()

        // No loading state is ended here. A success sets stepTrendBeanData, and any other code
        // shows the server message or the fallback text.
        scope.launch(Dispatchers.Main) {


            if (result.code == "0") {
                stepTrendBeanData.value = result.data
            } else if (result.code == "100100102") {

                // The token is cleared only for this code, before the toast.
                LoginUtils.putUserToken("")
                ToastNewUtils.showToast(result.message ?: "请求失败")
            } else {
                ToastNewUtils.showToast(result.message ?: "请求失败")

            }
        }
    } catch (e: Exception) {
        error(e)
    }

}
