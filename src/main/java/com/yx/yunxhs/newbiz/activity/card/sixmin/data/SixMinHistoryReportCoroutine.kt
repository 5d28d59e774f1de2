/*
 * Requests the history report list on the IO dispatcher and awaits it. The result is applied in a
 * main-thread block launched on the caller's scope. Failures from the request or the await go to
 * model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.data.RehabilitationHistoryReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads history reports for the request into model.sixminHistoryListData. Code 100100102 clears the
 * token before the toast.
 */
private class SixMinHistoryReportCoroutine(private val model: SixMinModel, private val rehabilitationHistoryReq: RehabilitationHistoryReq) {

    suspend fun run(scope: CoroutineScope) {
        try {
            // The request object is passed through unchanged; only this call runs on IO.
            val dataRequest = withContext(Dispatchers.IO) {
                model.repo.sixMinHistoryReport(rehabilitationHistoryReq)
            }

            val result = dataRequest.await()

            // This block is not awaited, so run returns once it is scheduled, and errors thrown
            // inside it reach scope rather than the catch.
            scope.launch(Dispatchers.Main) {
                if (result.code == "0") {
                    // Success with null data leaves the previous list in place and shows no toast.
                    if (result.data != null) {
                        model.sixminHistoryListData.postValue(result.data!!)
                    }
                } else {
                    if (result.code == "100100102") {
                        // token expired: clear the stored token
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }

    }


}
