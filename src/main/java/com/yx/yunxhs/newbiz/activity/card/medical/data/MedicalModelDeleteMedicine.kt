/*
 * Deletes a patient's medicine entry through the repository. On the main dispatcher, a result code
 * of "0" runs the success callback, and any other code shows the server message or a fallback
 * toast.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Sends the request on IO, then handles the result on Main.
internal suspend fun MedicalModel.deleteMedicineCoroutine(scope: CoroutineScope,id: String, patientId: String, success: () -> Unit){
    try {
        val data = withContext(Dispatchers.IO) {
            repo.deleteMedicine(id, patientId)
        }
        // The result is awaited before the launch below, so the main-thread block gets a finished
        // result; failures from the request or the await go to the catch.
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
        this@deleteMedicineCoroutine.error(e)
    }
}
