/*
 * Submits a SearchMedical selection through the model's repository and passes the response's data
 * string to the success callback when the code is "0". Any other code shows the response message
 * as a toast, or fixed fallback text when it is null.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddSelectMedicineBlock(
    private val model: MedicalModel,
    private val searchMedical: SearchMedical,
    private val success: (String) -> Unit
) {
    suspend fun execute(scope: CoroutineScope) {
        try {
            val response = withContext(Dispatchers.IO) {
                model.repo.addSelectMedicine(searchMedical)
            }.await()
            // Result handling is launched on the main dispatcher of the given scope, so the
            // callback and the toasts run there.
            scope.launch(Dispatchers.Main) {
                if (response.code == "0") {
                    success.invoke(response.data)
                } else {
                    when (response.code) {
                        "100100102" -> {
                            // For this code the stored user token is overwritten with an empty
                            // value before the message is shown.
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
            // Failures from the repository call or its await are routed to the model instead of to
            // the UI.
            model.error(e)
        }
    }
}
