/*
 * Saves or updates a sport record through the repository on the IO dispatcher, awaits the reply,
 * then on the main dispatcher runs the callback when the code is "0" and otherwise toasts the
 * server message.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import com.veltatix.xlib.utils.ToastNewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//运动
internal fun CardModel.saveOrUpdateSport(scope:CoroutineScope, updataSportReq:UpdataSportReq, success: () -> Unit){
    scope.launch {
        try {
            val data = withContext(Dispatchers.IO) { repo.saveOrUpdateSport(updataSportReq) }
            // The await runs after the IO block has returned, so it suspends on the scope's own
            // dispatcher rather than on IO.
            val result  = data.await()

            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    success()
                } else {
                    ToastNewUtils.showToast(result.message ?: "请求失败")
                }
            }
        }catch (e:Exception){
            error(e)
        }
    }
}
