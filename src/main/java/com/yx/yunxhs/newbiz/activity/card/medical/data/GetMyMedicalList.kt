/*
 * Loads the medical home list: the repository call runs in an IO context and hands back a Deferred
 * that is awaited in the caller's context, then a Main child coroutine applies the result by code;
 * "0" stores the list, "100100102" resets the token, and exceptions caught here go to model.error.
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

suspend fun CoroutineScope.getMyMedicalList(model: MedicalModel) {
    try {

        val deferred: Deferred<BaseResult<*>> = withContext(Dispatchers.IO) {
            model.repo.getMyMedicalList()
        }
        val result = deferred.await()
        // The launched block is not waited for, so anything it throws is outside this try and
        // reaches the scope instead.
        launch(Dispatchers.Main) {
            if (result.code == "0") {
                val list = (result.data as List<MedicalHomeItem>)
                model.repo.setMedicalHomeList(list)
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
