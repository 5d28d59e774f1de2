package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the pre-operation list for one type into model.preListData. Non-zero codes show the server
 * message, or 请求失败 when it is null. Thrown exceptions go to model.error.
 */
private class PreOperateCoroutine(private val model: SixMinModel, private val type: String) {

    suspend fun run(scope: CoroutineScope) {
        try {
            val dataRequest = withContext(Dispatchers.IO) {
                model.repo.Operate(type)
            }

            // await runs on the caller's dispatcher, outside the IO block, and its exceptions are
            // caught below as well.
            val result = dataRequest.await()

            scope.launch(Dispatchers.Main) {
                if (result.code == "0") {
                    model.preListData.postValue(result.data)
                } else {
                    if (result.code == "100100102") {
                        // token expired: clear the stored token
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }
        } catch (e: Exception) {
            model.error(e)
        }

    }


}
