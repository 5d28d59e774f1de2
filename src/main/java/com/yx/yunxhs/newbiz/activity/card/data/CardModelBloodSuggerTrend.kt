/*
 * Requests trend data for string s through repo, then handles the awaited response on the main
 * thread: code "0" posts the data to bloodSuggerTrendRes, code "100100102" overwrites the stored
 * user token with an empty string, and any other code toasts the message.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CardModel.bloodSuggerTrend(scope: CoroutineScope, s: String) {
    try {
        val req = withContext(Dispatchers.IO) { repo.BloodSuggerTrend(s) }
        val result = req.await()
        scope.launch(Dispatchers.Main) {
            if (result.code ==  "0") {
                // Only code "0" updates bloodSuggerTrendRes; other codes leave its last value
                // unchanged.
                this@bloodSuggerTrend.bloodSuggerTrendRes.postValue(result.data)
            }else if (result.code=="100100102"){
                LoginUtils.putUserToken("")
            } else {
                // A null message falls back to the fixed default text, so every non-"0" code other
                // than "100100102" shows a toast.
                ToastNewUtils.showToast(result.message ?:"请求失败")

            }
        }
    }catch (e:Exception){
        error(e)
    }

}
