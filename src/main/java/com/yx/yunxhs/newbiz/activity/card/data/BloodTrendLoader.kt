/*
 * Fetches trend data through repo.BloodTrend on IO, then on the main dispatcher posts the data to
 * bloodTrendRes when the code is "0" or shows the message as a toast otherwise.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 血压趋势加载器
 */
suspend fun CardModel.loadBloodTrend(req: BloodSuggerTrendReq) {
    coroutineScope {
        try {
            val result = withContext(Dispatchers.IO) {
                repo.BloodTrend(req)
            }.await()

            launch(Dispatchers.Main) {
                // A null message falls back to a generic failure toast.
                when (result.code) {
                    "0" -> bloodTrendRes.postValue(result.data)
                    else -> ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        } catch (e: Exception) {
            error(e)
        }
    }
}
