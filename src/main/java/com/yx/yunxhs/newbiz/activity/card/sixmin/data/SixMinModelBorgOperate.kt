/*
 * Runs a repository operation of the given type and reports only failures: any code other than "0"
 * shows the server message, or a fixed fallback text, as a toast, and success has no further
 * effect.
 */
package com.yx.yunxhs.newbiz.activity.card.sixmin.data

import androidx.lifecycle.viewModelScope

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SixMinModel.borgOperate(
    type: String
) = viewModelScope.launch {
    try {
        val data = withContext(Dispatchers.IO) {
            repo.Operate(type)
        }
        val result = data.await()
        launch(Dispatchers.Main) {
            if ("0" != result.code) {
                when (result.code) {
                    "100100102" -> {
                        // Code 100100102 also overwrites the saved token through LoginUtils before
                        // the toast.
                        LoginUtils.putUserToken("")
                        ToastNewUtils.showToast(result.message ?: "请求失败")
                    }
                    else -> ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }
    } catch (e: Exception) {
        this@borgOperate.error(e)
    }
}
