/*
 * Requests the reminder list through repo.remindMedicine in the IO context and awaits the reply.
 * On code "0" it stores data.data in myRemindListData, and an exception thrown by the request or
 * the await is passed to error.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的提醒列表
 */
suspend fun MedicalModel.remindMedicineRequest(body: RemindMeicineReq) {
    coroutineScope {
        try {
            val result = withContext(Dispatchers.IO) { repo.remindMedicine(body) }
            val data = result.await()
            // The reply is handled on Dispatchers.Main, so the assignment to myRemindListData and
            // the toasts run on the main thread, after the IO call and the await have finished.
            launch(Dispatchers.Main) {
                if (data.code == "0") {
                    myRemindListData.value = data.data
                } else {
                    // This code also clears the stored user token; other failures leave
                    // myRemindListData unchanged.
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
