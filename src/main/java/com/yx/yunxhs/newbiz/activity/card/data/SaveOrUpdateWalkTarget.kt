/*
 * Saves a walk target through the repository and reacts to the response code on the main
 * dispatcher; any exception thrown while calling or awaiting is passed to error.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CardModel.saveOrUpdateWalkTarget(scope: CoroutineScope, target: String, success: () -> Unit) {
    scope.launch {
        try {
            val saveOrUpdateWalkTarget = withContext(Dispatchers.IO) {
                repo.saveOrUpdateWalkTarget(target)
            }
            // The repository hands back a deferred value, so it is awaited here, after the IO
            // block has returned.
            val await = saveOrUpdateWalkTarget.await()
            launch(Dispatchers.Main) {
                when {
                    await.code == "0" -> {
                        success()
                    }

                    // This code only empties the stored token; neither the success callback nor a
                    // toast follows.
                    await.code == "100100102" -> {
                        LoginUtils.putUserToken("")
                    }

                    else -> {
                        ToastNewUtils.showToast(await.message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            error(e)
        }
    }
}
