/*
 * Saves a blood fat request through the model's repository, awaits it, and reacts to the result
 * code on the main dispatcher. Exceptions thrown while requesting or awaiting go to model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SaveBloodFatTask(
    private val model: CardModel,
    private val bloodFatReq: BloodFatReq,
    private val success: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) {
                model.repo.saveBloodFat(bloodFatReq)
            }.await()

            // This block is launched rather than awaited, so run can return before success, the
            // token reset or the toast happens. Code 100100102 sets the stored user token to an
            // empty string.
            scope.launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                } else if (result.code == "100100102") {
                    LoginUtils.putUserToken("")
                } else {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
