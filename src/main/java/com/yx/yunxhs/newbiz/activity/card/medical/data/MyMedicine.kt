/*
 * Fetches medicine data for one patientId along the same path: the repository's Deferred is
 * created in IO and awaited here, then handled on Main. Code "0" stores the MyMedicineBean in the
 * repository, "100100102" resets the token and shows the message, and other codes show the server
 * message or a fallback.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.net.aplha.BaseResult
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.myMedicine(model: MedicalModel, patientId: String) {
    try {
        val deferred: Deferred<BaseResult<*>> = withContext(Dispatchers.IO) {
            model.repo.myMedicine(patientId)
        }
        // A failure surfaced by await lands in the catch below and is passed to model.error.
        val result = deferred.await()
        launch(Dispatchers.Main) {
            if (result.code == "0") {
                model.repo.setMyMedicine(result.data as MyMedicineBean)
            } else if (result.code == "100100102") {
                // Token rejected by the server: clear it
                LoginUtils.putUserToken("")
                ToastNewUtils.showToast(result.message ?: "请求失败")
            } else {
                ToastNewUtils.showToast(result.message ?: "请求失败")
            }
        }
    } catch (exception: java.lang.Exception) {
        model.error(exception)
    }
}
