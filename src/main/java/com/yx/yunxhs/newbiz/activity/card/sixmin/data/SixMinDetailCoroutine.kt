/*
 * Fetches one record on the IO dispatcher and awaits it. The outcome is then applied in a
 * main-thread block launched on the caller's scope, which stores the data or shows a toast.
 * Exceptions go to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads one detail record by id into model.sixminDetailData. Code 100100102 also clears the stored
 * token.
 */
private class SixMinDetailCoroutine(private val model: SixMinModel, private val id: String) {

    suspend fun run(scope: CoroutineScope) {
        try {
            // Only the repository call runs on IO; the await below suspends in the caller's own
            // context.
            val dataRequest = withContext(Dispatchers.IO) {
                model.repo.sixMinDetail(id)
            }

            val result = dataRequest.await()

            // run can return before this block runs, and exceptions thrown inside it reach scope,
            // not the catch below.
            scope.launch(Dispatchers.Main) {
                if (result.code == "0") {
                    // Direct value assignment needs the main thread, which Dispatchers.Main
                    // provides; null data is stored as is.
                    model.sixminDetailData.value = result.data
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
            // Covers failures of both the repository call and the await.
            model.error(e)
        }

    }


}
