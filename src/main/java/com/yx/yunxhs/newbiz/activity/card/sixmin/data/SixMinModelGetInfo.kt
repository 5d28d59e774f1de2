/*
 * Loads info from the repository and, on code "0", passes result.data to repo.setUserInfoFlag on
 * the main dispatcher; other codes show the server message or a fallback toast, and code 100100102
 * also overwrites the saved token.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.viewModelScope

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SixMinModel.getInfo() = viewModelScope.launch {
    try {
        val data = withContext(Dispatchers.IO) {
            repo.getInfo()
        }
        val result = data.await()
        launch(Dispatchers.Main) {
            if ("0" == result.code) {
                repo.setUserInfoFlag(result.data)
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
        // An exception from the call or the await skips all of the above and goes to the model's
        // error handler.
        this@getInfo.error(e)
    }
}
