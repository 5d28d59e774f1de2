/*
 * Deletes one of the user's medical records by id through the repository. A result code of "0"
 * runs the success callback on the main dispatcher, and any other code shows the message or a
 * fallback toast.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Sends the request on IO, then handles the result on Main.
internal suspend fun MedicalModel.deleteMyMedicalCoroutine(scope: CoroutineScope,id: String, success: () -> Unit){
    try {
        val data = withContext(Dispatchers.IO) {
            repo.deleteMyMedical(id)
        }
        val result = data.await()
        scope.launch(Dispatchers.Main) {
            when(result.code){
                "0" ->  success.invoke()
                else -> if (result.code=="100100102") {
                    LoginUtils.putUserToken("")
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                } else {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }
    } catch (e: Exception) {
        // Only failures from the request or the await end up here; exceptions thrown inside the
        // launched block are not caught by this try.
        this@deleteMyMedicalCoroutine.error(e)
    }
}
