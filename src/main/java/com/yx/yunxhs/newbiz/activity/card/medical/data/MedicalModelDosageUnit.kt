package com.yx.yunxhs.newbiz.activity.card.medical.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Sends the request on IO, then posts the result on Main.
internal suspend fun MedicalModel.dosageUnitCoroutine(scope: CoroutineScope){
    try {
        val data = withContext(Dispatchers.IO) {
            repo.dosageUnit()
        }
        val result = data.await()
        scope.launch(Dispatchers.Main) {
            when(result.code){
                "0" -> {
                    // Only code "0" updates the list. On any other code, observers keep the
                    // previous value.
                    dosageUnitBeanData.postValue(result.data)
                }
                else -> {
                    if (result.code=="100100102") {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    } else {
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Request or await failures go to error, and nothing is posted to dosageUnitBeanData.
        this@dosageUnitCoroutine.error(e)
    }
}
