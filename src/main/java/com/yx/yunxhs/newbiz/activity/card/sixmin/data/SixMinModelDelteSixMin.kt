/*
 * Deletes a record by id through the repository and calls success on the main dispatcher only when
 * the result code is "0"; other codes show a toast, and code 100100102 also overwrites the saved
 * token first.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.viewModelScope

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SixMinModel.delteSixMin(
    id: String,
    success: () -> Unit
) = viewModelScope.launch {
    try {
        val data = withContext(Dispatchers.IO) {
            repo.delteSixMin(id)
        }
        // The repository returns a deferred result, which is awaited here in viewModelScope,
        // outside the IO block.
        val result = data.await()
        launch(Dispatchers.Main) {
            if ("0" == result.code) {
                success()
            } else {
                when (result.code) {
                    "100100102" -> {
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                    else -> ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }
    } catch (e: Exception) {
        this@delteSixMin.error(e)
    }
}
