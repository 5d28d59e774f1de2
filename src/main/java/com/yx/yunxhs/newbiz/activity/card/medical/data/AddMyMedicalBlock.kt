/*
 * Submits one AddMedicalBean through the model's repository and turns the response code into UI
 * feedback. Code "0" runs the success callback, and any other code shows the response message as a
 * toast, or fixed fallback text when the message is null. Exceptions from the request go to
 * model.error.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddMyMedicalBlock(
    private val model: MedicalModel,
    private val bean: AddMedicalBean,
    private val success: () -> Unit
) {
    suspend fun execute(scope: CoroutineScope) {
        try {
            // The repository call runs on IO and yields a deferred result, which is awaited after
            // returning to the caller's dispatcher.
            val response = withContext(Dispatchers.IO) {
                model.repo.addMyMedical(bean)
            }.await()
            scope.launch(Dispatchers.Main) {
                if (response.code == "0") {
                    success.invoke()
                } else {
                    when (response.code) {
                        "100100102" -> {
                            LoginUtils.putUserToken("")
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        }

                        else -> {
                            ToastNewUtils.showToast(response.message ?: "请求失败")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }
    }
}
