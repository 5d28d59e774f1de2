/*
 * Saves or updates diet goals by calling the repository on the IO dispatcher and awaiting the
 * deferred it returns. It then handles the result on Main. Code "0" runs the success callback, and
 * any other code shows the message or a fixed fallback text. Exceptions from the request or the
 * await go to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DietModelSaveOrUpdateTarget(
    private val model: DietModel,
    private val saveGoalsReq: SaveGoalsReq,
    private val success: () -> Unit
) {
    /**
     * As a CoroutineScope extension it needs a scope receiver, and the Main launch runs as a child
     * of that scope.
     */
    suspend operator fun CoroutineScope.invoke() {
        try {
            val d = withContext(Dispatchers.IO) {
                model.repo.saveOrUpdateTarget(saveGoalsReq)
            }
            val result = d.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                } else {
                    if (result.code != "100100102") ToastNewUtils.showToast(
                        result.message ?: "请求失败"
                    )
                    else {
                        // For code "100100102" only, the saved token is emptied before the toast.
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
