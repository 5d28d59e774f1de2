/*
 * Fetches one page of six-minute records. The Deferred is created on the IO dispatcher and then
 * awaited. The reply is applied on the main thread through the given scope: the loading state
 * ends, then the page goes to sixminHistoryListData or the server message is shown. Exceptions
 * from the call or the await go to error, but anything thrown inside the launched block is not
 * caught here.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryReq

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun SixMinModel.sixMinHistoryReportBody(
    rehabilitationHistoryReq: RehabilitationHistoryReq,
    scope: CoroutineScope
) {

    try {
        val result = withContext(Dispatchers.IO) {
            repo.sixMinHistoryReport(rehabilitationHistoryReq)
        }.await()

        // LiveData.value may only be set on the main thread, so the outcome is applied in a Main
        // coroutine on the caller's scope.
        scope.launch(Dispatchers.Main) {

            // Runs before the branch, so loading ends for every reply code.
            rxLoadingEnd()
            if (result.code == "0") {
                sixminHistoryListData.value = result.data
            } else if (result.code == "100100102") {

                // For this code only, the stored token is blanked before the message, or the
                // fallback text, is shown.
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
