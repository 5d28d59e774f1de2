/*
 * Loads diet trend data on IO, then on the main dispatcher posts it to dietTrendRes for code "0",
 * stores an empty token via LoginUtils for "100100102", or toasts the message.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 摄入营养趋势加载器
 */
suspend fun CardModel.loadDietTrend(req: DietTrendReq) {
    coroutineScope {
        try {
            // Exceptions from the request or its await are handed to error.
            val result = withContext(Dispatchers.IO) {
                repo.DietTrend(req)
            }.await()

            launch(Dispatchers.Main) {
                when (result.code) {
                    "0" -> dietTrendRes.postValue(result.data)
                    "100100102" -> LoginUtils.putUserToken("")
                    else -> ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        } catch (e: Exception) {
            error(e)
        }
    }
}
