/*
 * Saves a SaveEcgTarget display setting through the model's repo under Dispatchers.IO, awaits the
 * result, and then handles its code in a Main coroutine launched in the caller's scope.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CardModel.saveEcgTargetDisplayInScope(
    scope: CoroutineScope,
    saveEcgTarget: SaveEcgTarget,
    success: () -> Unit
) {
    try {

        val deferred = withContext(Dispatchers.IO) {
            repo.saveEcgTargetDisplay(
                saveEcgTarget
            )
        }
        val saveEcgTargetDisplayRes: BaseResult<*> = deferred.await()
        scope.launch(Dispatchers.Main) {
            if (saveEcgTargetDisplayRes.code == "0") {
                success()
            } else if (saveEcgTargetDisplayRes.code == "100100102") {
                // This code clears the stored user token
                LoginUtils.putUserToken("")
            } else {
                // Any code other than "0" or the one above shows the message, or the fallback text
                // if message is null.
                ToastNewUtils.showToast(saveEcgTargetDisplayRes.message ?: "请求失败")
            }
        }
    } catch (e: Exception) {
        error(e)
    }
}
