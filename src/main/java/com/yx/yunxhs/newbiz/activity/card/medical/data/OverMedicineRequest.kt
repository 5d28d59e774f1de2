/*
 * Sends the daily medication-completion request through repo.overMedicine in the IO context and
 * awaits the reply. On the main dispatcher it calls success only when code is "0"; any other code
 * shows the server message, or the fallback text, as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 每日服药完成请求
 */
suspend fun MedicalModel.overMedicineRequest(body: OverMeicineReq, success: () -> Unit) {
    coroutineScope {
        try {
            val result = withContext(Dispatchers.IO) { repo.overMedicine(body) }
            val data = result.await()
            launch(Dispatchers.Main) {
                // Because launch runs inside coroutineScope, this suspend function returns only
                // after this main-thread block has finished.
                if (data.code == "0") {
                    success()
                } else {
                    if (data.code == "100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(data.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(data.message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            error(e)
        }
    }

}
