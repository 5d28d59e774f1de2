/*
 * Saves or updates a sport target through the repository on the IO dispatcher, awaits the reply,
 * then handles it on the main dispatcher. Code "0" runs the callback, one fixed code resets the
 * stored user token, and any other code shows the server message as a toast.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//设置目标
internal fun CardModel.saveOrUpdateTarget(scope:CoroutineScope, updataSportReq:UpdataSportTargetReq, success: () -> Unit){
    scope.launch {
        try {
            val data = withContext(Dispatchers.IO) { repo.saveOrUpdateTarget(updataSportReq) }
            val result  = data.await()

            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                } else if (result.code == "100100102") {
                    // token no longer valid: clear it
                    LoginUtils.putUserToken("")
                } else {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }catch (e:Exception){
            error(e)
        }
    }
}
